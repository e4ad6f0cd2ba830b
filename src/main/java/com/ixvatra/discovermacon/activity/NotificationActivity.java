package com.ixvatra.discovermacon.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.ixvatra.discovermacon.adapter.NotificationPlaceAdapter;
import com.ixvatra.discovermacon.bin.Place;
import com.ixvatra.discovermacon.config.GlobalConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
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

/**
 * Shows the nearby places held in GlobalConfig.listOfPlacesForPush, minus those named in
 * GlobalConfig.listOfStopPush. Picking one opens PlaceActivity, and the back button returns to the
 * first tab of MainActivity.
 */
public class NotificationActivity extends Activity{

	//Définit la boite de dialogue de chargement
	private static ProgressDialog progressDialog;
	//La requête des places à proximité, que init() attend
	private Thread thread_getPlacesPush = null;
	//Liste des commerces à proximité
	private ListView liste_places = null;
	//Liste de sélection
	private NotificationPlaceAdapter listAdapt = null;
	//Bouton permettant de revenir à l'écran d'accueil
	private Button back_home = null;
	
	public View.OnClickListener clickListener = new View.OnClickListener() {
	        @Override
	        public void onClick(final  View v){
	            switch(v.getId()){
	                // "0" selects the first tab, because MainActivity parses this extra as a tab
	                // index. This activity finishes so it is not left behind the main screen.
	                case R.id.back_home:
	        			//On crée un bundle pour la transition
	        			Bundle objetbunbleWrite = new Bundle();
	        			//On indique l'onglet à afficher
	        			objetbunbleWrite.putString("currentActivity", String.valueOf(0));
	        			//On crée l'intent de transition
	        			Intent MainIntent = new Intent(NotificationActivity.this, MainActivity.class);
	        			//On y associe le bundle
	        			MainIntent.putExtras(objetbunbleWrite);
	        			//On met fin à cette activité
	        			NotificationActivity.this.finish();
	        			//On lance l'activity main
	        			startActivity(MainIntent);
	                    break;
	                default:
	                    break;
	            }
	        }
	};
	
	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

		/********POLICE D'ECRITURE***********/
        //On instancie la police d'écriture
        Typeface mFont = Typeface.createFromAsset(this.getAssets(), "Roboto-Bold.ttf");
        //On récupère le container contenant tout les éléments de la vue
        ViewGroup mContainer = (ViewGroup) findViewById(android.R.id.content).getRootView();
        //On transforme tout les élements en Roboto
        GlobalConfig.setAppFont(mContainer, mFont);
        /********FIN POLICE D'ECRITURE***********/
        
        //On instancie la boite de dialogue
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(this.getResources().getString(R.string.loading));
        progressDialog.setIndeterminate(true);
        // The user cannot dismiss the dialog. It is shown just before this activity finishes and
        // starts PlaceActivity.
        progressDialog.setCancelable(false);
        
        //On associe le bouton de la vue
        back_home = (Button)findViewById(R.id.back_home);
      //On lui ajoute l'écouteur
        back_home.setOnClickListener(clickListener);
        
        //On demande les places à proximité, que init() attend, si la position est connue
        //(elle ne l'est pas quand la notification est ouverte dans une application relancée)
        if(MainActivity.currentLocation != null){
        	getPlacesPush(GlobalConfig.listOfPushs[0], GlobalConfig.listOfPushs[1], GlobalConfig.listOfPushs[2], GlobalConfig.listOfPushs[3],
        			GlobalConfig.listOfPushs[4], GlobalConfig.listOfPushs[5], GlobalConfig.listOfPushs[6], GlobalConfig.listOfPushs[7]);
        }
        //On initialise la liste des places
        init();
        
        //On initialise l'écouteur sur la liste des places
		liste_places.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> myAdapter, final View myView, final int myItemInt, final long mylng) { 

				//Ouverture du loading dialog
				progressDialog.show();
				
				//On rend la place assiocié à la case cliquée
		        Object selectedFromList =(liste_places.getItemAtPosition(myItemInt));
		        // The adapter is expected to hold Place objects; anything else fails this cast
		        // with ClassCastException.
		        Place place = (Place) selectedFromList;
				
				//On crée un bundle permettant l'échange
				Bundle objetbunble = new Bundle();
				//On y insère les donnés
				objetbunble.putSerializable("place", place);
				objetbunble.putString("category", String.valueOf(0));
				//On crée l'intent permettant la transition
				Intent singlePlaceIntent = new Intent(NotificationActivity.this, PlaceActivity.class);
				//On lui associe le bundle
				singlePlaceIntent.putExtras(objetbunble);
				//On met fin à cette activité
				NotificationActivity.this.finish();
				//On lance l'activité de la place
                startActivity(singlePlaceIntent);          
				
			}
		});
		
        //On remet à zero la notification
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id must match the one used when the notification was posted, otherwise nothing is
        // cleared.
        notificationManager.cancel(PushService.ID_NOTIFICATION);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog shown just before this screen finishes goes with it.
		progressDialog.dismiss();
	}
	
	/**
	 * Waits on the calling thread, the UI thread when called from onCreate, until the request
	 * started by getPlacesPush has ended; its timeouts bound the wait. It polls every 500 ms by
	 * recursion. When a nested call returns, each outer call continues as well, so the filtering
	 * and adapter setup below run once per level.
	 */
	public void init(){
		//On attend la fin de la requête : la liste est chargée, ou garde la précédente
		if(thread_getPlacesPush != null && thread_getPlacesPush.isAlive()){
			try{
				Thread.sleep(500);
				init();
			}catch(InterruptedException e){
				// On interruption the wait stops and the list is used as it is, possibly empty.
				Log.d("InterruptedException:", e.getMessage());
			}
		}
		// Reset here because this body can run several times in a row, through the recursion
		// above.
		liste_places = null;
		listAdapt = null;		
		//Enleve les places qui ne souhaite pas notifier
		for(Iterator<Place> iter = GlobalConfig.listOfPlacesForPush.iterator(); iter.hasNext();){
			// Removal goes through the iterator, so the list can shrink while it is walked without
			// a ConcurrentModificationException. The shared global list itself loses these places,
			// so later readers no longer see them either.
			Place obj = iter.next();
			for(Iterator<String> name = GlobalConfig.listOfStopPush.iterator(); name.hasNext();){
				String nameOfPlace = name.next();
				// Matching is by exact name, compared against the SOCIETE field that getPlacesPush
				// stores as the place name.
				if(nameOfPlace.equals(obj.getName())){
					iter.remove();
				}
			}
		}		
		//On associe la liste à la vue
		liste_places = (ListView)findViewById(R.id.liste_places_push);
        //On génère l'adaptateur de liste_places
		listAdapt = new NotificationPlaceAdapter(this, GlobalConfig.listOfPlacesForPush);
		//On associe l'adapteur à la liste
		liste_places.setAdapter(listAdapt);
        
	}
	
	/**
	 * Récupération des places à proximité
	 * @param category1: catégory 1 choisie
	 * @param category2: catégory 2 choisie
	 * @param category3: catégory 3 choisie
	 * @param category4: catégory 4 choisie
	 * @param category5: catégory 5 choisie
	 * @param category6: catégory 6 choisie
	 * @param category7: catégory 7 choisie
	 * @param category8: catégory 8 choisie
	 */
	public void getPlacesPush(final int category1, final int category2, final int category3, final int category4, 
			final int category5, final int category6, final int category7, final int category8){
		//DEFINITION ET EXECUTION DU THREAD
	    thread_getPlacesPush = new Thread(new Runnable(){
	    
	            @Override
	            public void run(){
	            	// Runs off the UI thread. The result is published only through
	            	// GlobalConfig.listOfPlacesForPush, once complete; init() waits for this thread.
	            	try {
						/** Paramettres nécessaire à la connexion **/
		            	//Instantiate an HttpParams Object
		            	HttpParams p = new BasicHttpParams();
		            	//Instantiate the timeout parameter
		            	HttpConnectionParams.setConnectionTimeout(p, 1500);
		            	//Instantiate the timeout parameter
		            	HttpConnectionParams.setSoTimeout(p, 1500);
		            	//On ajout les paramettres à la connexion
	            		p.setParameter("category1", category1);
	            		p.setParameter("category2", category2);
	            		p.setParameter("category3", category3);
	            		p.setParameter("category4", category4);
	            		p.setParameter("category5", category5);
	            		p.setParameter("category6", category6);
	            		p.setParameter("category7", category7);
	            		p.setParameter("category8", category8);
	            		p.setParameter("distance", GlobalConfig.rayonPush);
	            		// MainActivity.currentLocation holds a fix: onCreate asks only then.
	            		p.setParameter("latitude", MainActivity.currentLocation.getLatitude());
	            		p.setParameter("longitude", MainActivity.currentLocation.getLongitude());
						
						//URL du webService distant
	            		String url = GlobalConfig.urlWebServicePush
	            				+"?category1="+category1
	            				+"&category2="+category2
	            				+"&category3="+category3
	            				+"&category4="+category4
	            				+"&category5="+category5
	            				+"&category6="+category6
	            				+"&category7="+category7
	            				+"&category8="+category8
	            				+"&distance="+GlobalConfig.rayonPush
	            				+"&latitude="+MainActivity.currentLocation.getLatitude()
	            				+"&longitude="+MainActivity.currentLocation.getLongitude();
	            		
						//Instantiation du client de connexion
						HttpClient httpclient = new DefaultHttpClient(p);
						//Instantiation de la requête POST vers l'url distante
						HttpPost httppost = new HttpPost(url);
						//TAB contenant les parametres
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(8);
						//Parametres envoyés avec la requêtes POST
						nameValuePairs.add(new BasicNameValuePair("category1", Integer.toString(category1)));
						nameValuePairs.add(new BasicNameValuePair("category2", Integer.toString(category2)));
						nameValuePairs.add(new BasicNameValuePair("category3", Integer.toString(category3)));
						nameValuePairs.add(new BasicNameValuePair("category4", Integer.toString(category4)));
						nameValuePairs.add(new BasicNameValuePair("category5", Integer.toString(category5)));
						nameValuePairs.add(new BasicNameValuePair("category6", Integer.toString(category6)));
						nameValuePairs.add(new BasicNameValuePair("category7", Integer.toString(category7)));
						nameValuePairs.add(new BasicNameValuePair("category8", Integer.toString(category8)));
						nameValuePairs.add(new BasicNameValuePair("distance", String.valueOf(GlobalConfig.rayonPush)));
						nameValuePairs.add(new BasicNameValuePair("latitude", String.valueOf(MainActivity.currentLocation.getLatitude())));
						nameValuePairs.add(new BasicNameValuePair("longitude", String.valueOf(MainActivity.currentLocation.getLongitude())));
						// The same values are sent three ways: in the query string, in the
						// form-encoded POST body and in the client parameters.
						httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	
		                //Déclaration du Handler de la requête utilisant le client construit avec les paramètres adéquats
		                ResponseHandler<String> responseHandler = new BasicResponseHandler();
		                //Envoi de la requête POST
		                String responseBody = httpclient.execute(httppost,responseHandler);
		                httpclient.getConnectionManager().shutdown();
						
						//Modèle contenant les différents noms et valeurs des places en provenance du web service
						JSONObject json = new JSONObject(responseBody);
						//On définit les tags echangés avec les web services
						JSONArray jArray = json.getJSONArray("places");
						//On initialise la liste des places, publiée une fois remplie
						ArrayList<Place> places = new ArrayList<Place>();
						//Parcours de la liste des places renvoyée par le web service
						for(int i=0; i < jArray.length(); i++){
							//Modèle d'objet json qui contient les différents tags de l'objet
							JSONObject jObject = jArray.getJSONObject(i);
							//On définit les attributs de l'objet
					        String phone = jObject.getString("PHONE");
					        // A missing tag makes getString throw JSONException, which ends the
					        // loop before the new list is published, so the previous list stays.
					        String adresse = jObject.getString("ADRESSE");
					        // Coordinates and distance arrive as strings. A non-numeric value
					        // throws NumberFormatException, handled as a JSON error below.
					        double longitude = Double.parseDouble(jObject.getString("LONGITUDE"));
					        String name = jObject.getString("SOCIETE");
					        String description = jObject.getString("DESCRIPTION");
					        double latitude = Double.parseDouble(jObject.getString("LATITUDE"));
					        double distance = Double.parseDouble(jObject.getString("DISTANCE"));
					        //On crée l'objet place associé à la liste
							places.add(new Place(name, latitude, longitude, adresse, description, phone, distance));
						}
						GlobalConfig.listOfPlacesForPush = places;
						
	            	} catch (ClientProtocolException e) {
	            		// BasicResponseHandler turns any status of 300 or more into an
	            		// HttpResponseException, which is a ClientProtocolException. Error
	            		// statuses therefore end here, before the list is replaced.
	            		Log.d("clientProtocelException",e.getMessage());
	            	} catch (IOException e) {
	            		// Network failures also happen before the list is replaced, so the
	            		// previous list stays in place.
	            		Log.d("IOExcetion",e.getMessage());
	            	} catch (JSONException | NumberFormatException e) {
	            		// A JSON or number error also leaves the previous list in place.
	            		Log.d("JSONException",e.getMessage());
					}
	            	
	            }
	            
	        
	    });
	    // Start Thread
	    thread_getPlacesPush.start(); 		
	}
	
}
