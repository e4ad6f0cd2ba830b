package com.ixvatra.discovermacon.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;
import android.util.Log;

import com.ixvatra.discovermacon.bin.Place;
import com.ixvatra.discovermacon.config.GlobalConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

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
 * Background service that, every tempsPush seconds, asks the push web service for places within
 * rayonPush of MainActivity.currentLocation. It posts one notification when the result list is not
 * empty. Nothing binds to it.
 */
public class PushService extends Service{
	
	/**
	 * Set from outside. Here it is only checked for null, to decide whether start and stop get
	 * logged.
	 */
	public static MainActivity MAIN_ACTIVITY = null;
	public static void setMainActivity(MainActivity activity) {
		MAIN_ACTIVITY = activity;
	}
	
	/**
	 * A single fixed id, so each notify replaces the previous notification instead of stacking.
	 * cancelNotify removes it with the same id.
	 */
	public static final int ID_NOTIFICATION = 2012;	
	
	/**
	 * A zero delay makes the first check run as soon as the service is created.
	 */
	private static long DELAY_INTERVAL = 0;
	private Timer timer = new Timer();	
	private Location myLocation = null;
	// La dernière requête lancée par getPlacesPush, que doServiceWork attend
	private Thread requestPush = null;
	
	
	/* pas de liaison avec notre service */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/* fonction pour démarrer notre service */
	@Override
	public void onCreate() {
		super.onCreate();	
		_startService();
		if (MAIN_ACTIVITY != null) {
			Log.d(this.getClass().getSimpleName(), "PushService started");
		}
	}
	
	/* fonction pour détruire notre service */
	@Override
	public void onDestroy() {
		super.onDestroy();
		_shutdownService();		
		if (MAIN_ACTIVITY != null) {
			Log.d(this.getClass().getSimpleName(), "PushService stopped");
		}
	}
	
	/* fonction pour démarrer notre timer ayant une durée définie avant d'être lancer
	 * puis avec une autre valeur renseignée par un système de connexion à un web service et de notification.
	 */
	private void _startService() {
		// Timer runs every task on one thread. Each run also sleeps tempsPush seconds, so with
		// tempsPush = 30 a run holds the thread for about 30 000 ms, and the next fixed-rate run
		// starts right after it. tempsPush*1000 must be above 0, or scheduleAtFixedRate throws
		// IllegalArgumentException.
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				try {
					doServiceWork();
					Thread.sleep(GlobalConfig.tempsPush*1000);
				} catch (InterruptedException ie) {
					Log.e(this.getClass().getSimpleName(), "FileScannerService InterruptedException" + ie.toString());
				}
			}
		}, DELAY_INTERVAL, GlobalConfig.tempsPush*1000);		
		Log.i(this.getClass().getSimpleName(), "PushService Timer started....");
	}
	
	
	/**
	 * Runs on the Timer thread. The location test compares references, not coordinates: a new
	 * Location object at the same position still counts as new. myLocation only changes in
	 * createNotify, so without a notification the same location is queried again every period.
	 * getPlacesPush returns before its request finishes, so the size check waits for that request
	 * first. listOfPushs must hold at least 8 values.
	 */
	private void doServiceWork() throws InterruptedException{
		
		// On ne fait la recherche des PUSH que si il y a bien une position courante
		if(MainActivity.currentLocation != null && MainActivity.currentLocation != myLocation){

			// alors on interroge le web service avec les catégories choisies
			getPlacesPush(GlobalConfig.listOfPushs[0],GlobalConfig.listOfPushs[1],GlobalConfig.listOfPushs[2],GlobalConfig.listOfPushs[3],GlobalConfig.listOfPushs[4],GlobalConfig.listOfPushs[5],GlobalConfig.listOfPushs[6],GlobalConfig.listOfPushs[7]);
			requestPush.join();
															
			// si la liste contient au moins un objet, alors on lance le processus de notification
			if(GlobalConfig.listOfPlacesForPush.size() > 0){
				// Fires only when the list holds at least one place. It also records the current
				// location, so later ticks skip the query until currentLocation refers to another
				// object.
				createNotify();
			}
			
			Log.i("PushServiceDoWork"
				, "Service get infos to webservice every "+GlobalConfig.tempsPush
			);
		}
		else {
			Log.i("PushServiceDoWork", "CurrentLocation=null on pushService or same location.");
		}	
	}
	
	private void _shutdownService() {
		// cancel stops further runs; a task already running is allowed to finish.
		if (timer != null)timer.cancel();		
		Log.i(getClass().getSimpleName(), "Timer stopped...");
	}	
	
	
	/* fonction qui interroge le web service (url dans GlobalConfig) à partir des catégories passées en paramètre,
	 * du rayon choisi et de la position courante. On récupère le JSON, puis on parse les différents champs
	 * qui remplissent notre liste listOfPlacesForPush.
	 */
	public void getPlacesPush(
			final int category1,final int category2,final int category3,final int category4,final int category5,
			final int category6,final int category7,final int category8) {
 
		// The request runs on its own thread, so the caller does not wait and each call starts a
		// new thread, kept in requestPush.
		requestPush = new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					// on crée un client Http
					HttpParams p = new BasicHttpParams();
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
					p.setParameter("distance", GlobalConfig.rayonPush);
					p.setParameter("latitude", MainActivity.currentLocation.getLatitude());
					p.setParameter("longitude", MainActivity.currentLocation.getLongitude());
					
					// The same eleven values are sent both in the query string and, below, as the
					// form-encoded body.
					String url = GlobalConfig.urlWebServicePush + "?category1=" + category1 + "&category2=" + category2
						+ "&category3=" + category3 + "&category4=" + category4 + "&category5=" + category5
						+ "&category6=" + category6 + "&category7=" + category7 + "&category8=" + category8
						+ "&distance=" + GlobalConfig.rayonPush
						+ "&latitude=" + MainActivity.currentLocation.getLatitude()
						+ "&longitude=" + MainActivity.currentLocation.getLongitude();
					
					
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
					nameValuePairs.add(new BasicNameValuePair("distance", String.valueOf(GlobalConfig.rayonPush)));
					nameValuePairs.add(new BasicNameValuePair("latitude", String.valueOf(MainActivity.currentLocation.getLatitude())));
					nameValuePairs.add(new BasicNameValuePair("longitude", String.valueOf(MainActivity.currentLocation.getLongitude())));
					
					
					
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));					
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					// BasicResponseHandler returns the body as a String. For status codes of 300
					// and above it throws HttpResponseException, a ClientProtocolException.
					String responseBody = httpclient.execute(httppost, responseHandler);
					httpclient.getConnectionManager().shutdown();

					// ------- Parsing de notre flux Json en String	 -------
					JSONObject json = new JSONObject(responseBody);
					JSONArray jArray = json.getJSONArray("places");

					// The list is replaced only once every place is read, so a network, JSON or
					// number error leaves the previous list in place, and no reader on another
					// thread sees it part-filled.
					ArrayList<Place> places = new ArrayList<Place>();

					for (int i = 0; i < jArray.length(); i++) {

						// pour chaque element contenu dans le JSON on
						// en extrait le contenu et on remplit notre liste listOfPlacesForPush
						JSONObject jObject = jArray.getJSONObject(i);

						// All seven keys are required, and a missing key throws JSONException.
						// Numbers are read as strings and then parsed, e.g. "4.83" gives 4.83.
						String phone = jObject.getString("PHONE");
						String adresse = jObject.getString("ADRESSE");
						double longitude = Double.parseDouble(jObject.getString("LONGITUDE"));
						String name = jObject.getString("SOCIETE");
						String description = jObject.getString("DESCRIPTION");
						double latitude = Double.parseDouble(jObject.getString("LATITUDE"));
						double distance = Double.parseDouble(jObject.getString("DISTANCE"));
						
						// on ajoute notre objet Place à la liste listOfPlacesForPush
						places.add(new Place(name, latitude, longitude, adresse, description, phone, distance));

					} // for
					GlobalConfig.listOfPlacesForPush = places;
				} catch (ClientProtocolException e) {
					Log.d("clientProtocelException", e.getMessage());

				} catch (IOException e) {
					Log.d("IOExcetion", e.getMessage());

				} catch (JSONException | NumberFormatException e) {
					Log.d("JSONException", e.getMessage());
				}

			} // run
		});
		requestPush.start();

	}	
	
	
	/* lance notre notification et mémorise la position courante.
	 * Remarque : La notification est récurrente puisqu'on l'envoit au bout d'une certaine durée.
	 */
	public void createNotify() {
		
		// Remembered so that doServiceWork skips further queries until
		// MainActivity.currentLocation refers to another object.
		myLocation = MainActivity.currentLocation;

		// ------------------- LES OBJETS A MANIPULER ------------------------

		// on crée un gestionnaire de notifications
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// on crée un objet Notification (l'icône s'affichera
		// dans la zone de notification de la barre d'état système)
		int icone = R.drawable.ic_launcher; 
		CharSequence titreNotificationReduit = null;
		long maintenant = System.currentTimeMillis();
		Notification notification = new Notification(icone,
				titreNotificationReduit, maintenant);

		Context contexte = this;
		Intent notificationIntent = new Intent(this,
				  NotificationActivity.class);
		int requestCode = 0;
		// Request code 0 and flags 0 reuse one PendingIntent. Tapping the notification opens
		// NotificationActivity.
		PendingIntent contentIntent = PendingIntent.getActivity(contexte,
				requestCode, notificationIntent,
				0);
			 
		// on chope nos string
		String titreNotification = this.getString(R.string.titre_notification);
		String texteNotification = this.getString(R.string.texte_notification);

		notification.setLatestEventInfo(contexte, titreNotification, texteNotification,contentIntent);

		// on ajoute des options
	    long[] patternVibreur = { 0, 200, 100, 200, 100 , 200};
	    // The pattern is in ms and alternates wait and vibrate: start at once, then three 200 ms
	    // pulses with 100 ms gaps, 800 ms in all.
	    notification.vibrate = patternVibreur;

		// ------------------- ENVOI DE LA NOTIFICATION --------------------------
	    notificationManager.notify(ID_NOTIFICATION, notification);
	    
	}
	
	/**
	 * Removes the notification posted under ID_NOTIFICATION, if it is showing.
	 */
	public void cancelNotify(){
		NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		nm.cancel(ID_NOTIFICATION);
	}
	
}
