/*
 * Shows the places of one category in a list, fetching them from the web service on a background
 * thread when the shared list is empty or the category has changed. onCreate shows a blocking
 * progress dialog and starts getPlaces. init then waits for that thread before binding
 * GlobalConfig.listOfPlaces to the list view. The static category field and the static dialog are
 * shared across instances and with the fetch thread, which fills the shared list and closes the
 * dialog. A tapped place goes to PlaceActivity, while the back button and every failed fetch
 * return to MainActivity.
 */
package com.ixvatra.discovermacon.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.ixvatra.discovermacon.adapter.PlacesAdapter;
import com.ixvatra.discovermacon.bin.Place;
import com.ixvatra.discovermacon.config.GlobalConfig;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Itineraire2Activity extends Activity {
	
	private ListView liste_places = null;
	private Button back_itineraire2 = null;
	
    /**
     * Category of the list last fetched, kept across instances of this screen. onCreate compares
     * the incoming category with it to choose between a new fetch and reusing
     * GlobalConfig.listOfPlaces, and it is passed on to PlaceActivity.
     */
    private static int category = 0;
    
	private PlacesAdapter listAdapt = null;
	/**
	 * Static, and dismissed from the fetch thread as well as from onCreate and onDestroy.
	 */
	private static ProgressDialog progressDialog = null;
	/**
	 * The fetch started by this screen, which init waits for; null when nothing is fetched.
	 */
	private Thread get_places = null;
    
    /**
     * Back button handler: finishes this screen and opens MainActivity with the extra
     * currentActivity set to "1", the same extras the fetch failure paths send.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
	    	switch (v.getId()) {
	    		case  R.id.back_itineraire2:
		    		Bundle objetbunbleWrite = new Bundle();
		    		objetbunbleWrite.putString("currentActivity",String.valueOf(1));
		    		Intent MainIntent = new Intent(Itineraire2Activity.this, MainActivity.class);
	            	MainIntent.putExtras(objetbunbleWrite);
	            	Itineraire2Activity.this.finish();
	            	Itineraire2Activity.this.startActivity(MainIntent);
	    			break;
	    		default:
	    		break;
	    	}
        }
    };
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_itineraire2);
    	Typeface mFont = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
    	ViewGroup mContainer = (ViewGroup) findViewById(android.R.id.content).getRootView();
        GlobalConfig.setAppFont(mContainer, mFont);
        progressDialog =  new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        //Button init
        back_itineraire2 = (Button) findViewById(R.id.back_itineraire2);
        back_itineraire2.setOnClickListener(this.clickListener);
        //Show list
        Bundle objetbunble = this.getIntent().getExtras();
        // The category extra is read as a string and parsed, and only values above zero lead to a
        // list; zero or less skips the fetch, init and the item listener.
        if(objetbunble != null && objetbunble.containsKey("category")) {  	
        	if(Integer.parseInt(this.getIntent().getStringExtra("category")) > 0) {
	        	try {
	        		// Refetches only when nothing is cached or the category differs. Example: with
	        		// category 3 last fetched and 12 places cached, an incoming "3" dismisses the
	        		// dialog and reuses those places, while an incoming "5" clears the list,
	        		// stores 5 and fetches.
	        		if(GlobalConfig.listOfPlaces.size() == 0 || category != Integer.parseInt(this.getIntent().getStringExtra("category"))) {
	        			GlobalConfig.listOfPlaces = new ArrayList<Place>();
	        			category = Integer.parseInt(this.getIntent().getStringExtra("category"));
						// Only the first of the eight category slots is used here; the other seven
						// are sent as 0.
						getPlaces(category,0,0,0,0,0,0,0);
	        		} else {
	        			progressDialog.dismiss();
	        		}
				} catch (JSONException e) {
					Log.d("JSONException",e.getMessage());
				} catch (URISyntaxException e) {
					Log.d("URISyntaxException",e.getMessage());
				}
	    		// Runs while the fetch thread may still be filling the list; init waits until that
	    		// thread has ended, with every place or none, or until a failed fetch finishes this screen.
	    		init();
	    		//Listener
	    		liste_places.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	    		
	    			@Override
	    			public void onItemClick(AdapterView<?> myAdapter, View myView, int myItemInt, long mylng) {
	    				// The dialog is shown again while PlaceActivity starts, and onDestroy
	    				// dismisses it when this screen goes.
	    				progressDialog.show();
	    				Object selectedFromList =(liste_places.getItemAtPosition(myItemInt));
	    				Place place = (Place)selectedFromList;
	    				Bundle objetbunble = new Bundle();
	    				objetbunble.putSerializable("place",place);
	    				objetbunble.putString("category",String.valueOf(category));
	    				Intent singlePlaceIntent = new Intent(Itineraire2Activity.this, PlaceActivity.class);
	    				singlePlaceIntent.putExtras(objetbunble);
	    				Itineraire2Activity.this.finish();
	    				Itineraire2Activity.this.startActivity(singlePlaceIntent);
	    		 	}
	    		});
        	}
        } else if(objetbunble != null && objetbunble.containsKey("prevActivity")) {
        	// No fetch happens on this path, so the dialog is closed at once. The static category
        	// field still holds the category of the list shown, which is passed on.
        	progressDialog.dismiss();
    		init();
    		//Listener
    		liste_places.setOnItemClickListener(new AdapterView.OnItemClickListener(){
    		
    			@Override
    			public void onItemClick(AdapterView<?> myAdapter, View myView, int myItemInt, long mylng) {
    				Object selectedFromList =(liste_places.getItemAtPosition(myItemInt));
    				Place place = (Place)selectedFromList;
    				Bundle objetbunble = new Bundle();
    				objetbunble.putSerializable("place",place);
    				objetbunble.putString("category",String.valueOf(category));
    				Intent singlePlaceIntent = new Intent(Itineraire2Activity.this, PlaceActivity.class);
    				singlePlaceIntent.putExtras(objetbunble);
    				Itineraire2Activity.this.finish();
    				Itineraire2Activity.this.startActivity(singlePlaceIntent);
    		 	}
    		});
        } else {
        	// With no usable extras the remembered category is cleared, so the next screen given a
        	// category refetches even if it matches the old one.
        	category = 0;
        	Log.d("error","bundle NULL");
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog shown just before this screen finishes goes with it.
		progressDialog.dismiss();
	}
	
	/**
	 * Binds the list view to the shared place list. While the fetch is running it sleeps 500 ms on
	 * the calling thread and calls itself again; the fetch's timeouts bound that wait.
	 */
	public void init() {
		// Each pass rechecks the thread and goes one level deeper per 500 ms of waiting. When the
		// levels return, each one runs the binding below, so the adapter can be built more than
		// once.
		if(get_places != null && get_places.isAlive() && !isFinishing()) {
			try {
				Thread.sleep(500);
				init();
			} catch (InterruptedException e) {
				Log.d("InterruptedException:",e.getMessage());
			}
		}
    	//Show list
    	liste_places = null;
    	listAdapt = null;
    	liste_places = (ListView) findViewById(R.id.liste_places);
    	// The adapter is built over GlobalConfig.listOfPlaces as it stands once the fetch thread
    	// has ended, or at once when no fetch was started.
    	listAdapt = new PlacesAdapter(this,GlobalConfig.listOfPlaces);
    	liste_places.setAdapter(listAdapt);
	}

	public void getPlaces(final int category1, final int category2, final int category3, final int category4,
			final int category5, final int category6, final int category7, final int category8) throws JSONException, URISyntaxException {
		// The request runs off the main thread, and the thread is kept in get_places so init can
		// wait for it.
		get_places = new Thread(new Runnable() {
			public void run() {
				try {
					HttpParams p = new BasicHttpParams();
					// Allows 1500 ms to connect and 1500 ms of socket inactivity; a timeout
					// surfaces as an IOException, which sends the user back to MainActivity.
					HttpConnectionParams.setConnectionTimeout(p, 1500);
					HttpConnectionParams.setSoTimeout(p, 1500);
					p.setParameter("category1", category1);
					p.setParameter("category2", category2);
					p.setParameter("category3", category3);
					p.setParameter("category4", category4);
					p.setParameter("category5", category5);
					p.setParameter("category6", category6);
					p.setParameter("category7", category7);
					p.setParameter("category8", category8);

					// The categories travel twice, in the query string and in the form body.
					// Example: category 4 gives ?category1=4&category2=0&...&category8=0, plus the
					// same eight pairs URL-encoded in the POST body.
					String url =   GlobalConfig.urlWebService
							+ "?category1=" + category1 
							+ "&category2=" + category2
							+ "&category3=" + category3 
							+ "&category4=" + category4
							+ "&category5=" + category5 
							+ "&category6=" + category6
							+ "&category7=" + category7 
							+ "&category8=" + category8;
					HttpClient httpclient = new DefaultHttpClient(p);
					HttpPost httppost = new HttpPost(url);

					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(8);
					nameValuePairs.add(new BasicNameValuePair("category1", Integer.toString(category1)));	
					nameValuePairs.add(new BasicNameValuePair("category2", Integer.toString(category2)));	
					nameValuePairs.add(new BasicNameValuePair("category3", Integer.toString(category3)));	
					nameValuePairs.add(new BasicNameValuePair("category4", Integer.toString(category4)));	
					nameValuePairs.add(new BasicNameValuePair("category5", Integer.toString(category5)));	
					nameValuePairs.add(new BasicNameValuePair("category6", Integer.toString(category6)));	
					nameValuePairs.add(new BasicNameValuePair("category7", Integer.toString(category7)));	
					nameValuePairs.add(new BasicNameValuePair("category8", Integer.toString(category8)));	
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));  
					// BasicResponseHandler returns the body as a string and throws an
					// HttpResponseException, which is a ClientProtocolException, for a status of
					// 300 or more, so that case lands in the first catch below.
					ResponseHandler<String> responseHandler=new BasicResponseHandler();  
					//ON EXECUTE LA REQUETE
					String response=httpclient.execute(httppost, responseHandler);      
					httpclient.getConnectionManager().shutdown();
					
					JSONObject	json = new JSONObject(response);//On récup la reponse de la requête
					JSONArray jArray = json.getJSONArray("places");
					// The response is read as {"places": [[{...}, {...}]]}; only the first inner
					// array is used and any further ones are ignored.
					jArray=jArray.getJSONArray(0); //ON RECUPERE LE TABLEAU 0 : il est composé d'un tableau composé de tableaux

					//ON PARSE LE JSON

					for (int i=0; i<jArray.length(); i++) {  
						// Each object must carry all six keys read below; getString throws a
						// JSONException for any that is missing.
						JSONObject jObject = jArray.getJSONObject(i); 
						String phone = jObject.getString("PHONE");
						Log.i("jObject:",phone);
						String adresse = jObject.getString("ADRESSE");
						// Coordinates arrive as strings and are parsed to doubles; one that is not a
						// number fails the fetch as a JSON error does.
						double longitude = Double.parseDouble(jObject.getString("LONGITUDE"));
						String name = jObject.getString("SOCIETE");
						String description = jObject.getString("DESCRIPTION");
						double latitude = Double.parseDouble(jObject.getString("LATITUDE"));
						Location placeLoc = new Location(MainActivity.sourceOfNetwork);
						placeLoc.setLatitude(latitude);
						placeLoc.setLongitude(longitude);
						// Gives the distance in metres from the device's last known position to
						// the place. It needs MainActivity.currentLocation to be set, and
						// ItineraireActivity only lets a category be chosen when it is.
						double distance = MainActivity.currentLocation.distanceTo(placeLoc);
						// Places are appended to the shared list from this thread while init waits
						// on the main thread.
						GlobalConfig.listOfPlaces.add(new Place(name,latitude,longitude,adresse,description,phone,distance));
					}
					// On success only the dialog is closed here; the list is bound by init once
					// this thread ends.
					progressDialog.dismiss();
				} catch (ClientProtocolException e) {
					// Each failure closes the dialog, finishes this screen and returns to
					// MainActivity with currentActivity "1". Finishing also makes init stop
					// waiting, through isFinishing.
					Log.d("clientProtocelException",e.getMessage());
					progressDialog.dismiss();
					Bundle objetbunbleWrite = new Bundle();
		    		objetbunbleWrite.putString("currentActivity",String.valueOf(1));
		    		Intent MainIntent = new Intent(Itineraire2Activity.this, MainActivity.class);
	            	MainIntent.putExtras(objetbunbleWrite);
	            	Itineraire2Activity.this.finish();
	            	Itineraire2Activity.this.startActivity(MainIntent);
				} catch (IOException e) {
					Log.d("IOExcetion",e.getMessage());
					progressDialog.dismiss();
					Bundle objetbunbleWrite = new Bundle();
		    		objetbunbleWrite.putString("currentActivity",String.valueOf(1));
		    		Intent MainIntent = new Intent(Itineraire2Activity.this, MainActivity.class);
	            	MainIntent.putExtras(objetbunbleWrite);
	            	Itineraire2Activity.this.finish();
	            	Itineraire2Activity.this.startActivity(MainIntent);
				} catch (JSONException | NumberFormatException e) {
					Log.d("JSONException",e.getMessage());
					progressDialog.dismiss();
					Bundle objetbunbleWrite = new Bundle();
		    		objetbunbleWrite.putString("currentActivity",String.valueOf(1));
		    		Intent MainIntent = new Intent(Itineraire2Activity.this, MainActivity.class);
	            	MainIntent.putExtras(objetbunbleWrite);
	            	Itineraire2Activity.this.finish();
	            	Itineraire2Activity.this.startActivity(MainIntent);
				}
			}
		});
		get_places.start();
	}
}
