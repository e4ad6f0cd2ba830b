package com.ixvatra.discovermacon.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.AdapterView;

import com.ixvatra.discovermacon.activity.ItineraireActivity;
import com.ixvatra.discovermacon.activity.MainActivity;
import com.ixvatra.discovermacon.activity.PushService;
import com.ixvatra.discovermacon.bin.Place;
import com.ixvatra.discovermacon.config.GlobalConfig;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import webservice.WebService;

/** What the host does for the start and the tests: the web service, the fix, the activities that the app starts. */
public final class AppHost {

	/** The town centre, where the start and the tests stand. */
	public static final double LATITUDE = 46.3069, LONGITUDE = 4.8300;

	/** A place as the web services send it, but with an empty latitude. */
	public static final String MALFORMED_PLACE = "{\"SOCIETE\":\"Lieu\",\"ADRESSE\":\"\",\"PHONE\":\"\",\"DESCRIPTION\":\"\","
			+ "\"LATITUDE\":\"\",\"LONGITUDE\":\"4.83\",\"DISTANCE\":\"100\"}";

	private static WebService service;

	/** Static state carries over between tests: the app's fields go back to a new start's. */
	public static void reset() throws IOException {
		if (service == null) {
			service = new WebService(WebService.PLACES, 0);
		}
		GlobalConfig.urlWebService = service.url() + "WebService.php";
		GlobalConfig.urlWebServicePush = service.url() + "WebServicePush.php";
		GlobalConfig.listOfPlaces = new ArrayList<Place>();
		GlobalConfig.listOfPlacesForPush = new ArrayList<Place>();
		MainActivity.currentLocation = null;
		ItineraireActivity.liste_itineraire = null;
		ItineraireActivity.avertissement_itineraire = null;
		PushService.MAIN_ACTIVITY = null;
		GlobalConfig.loadParamConfiguration(RuntimeEnvironment.getApplication());
	}

	/** The URL of a server on this machine that answers every request with that body. */
	public static String answering(String body) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public static Location fix(double latitude, double longitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		return fix;
	}

	/** Gives the device a GPS fix, delivered to whoever asked for one. */
	public static void simulateFix(double latitude, double longitude) {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).simulateLocation(fix(latitude, longitude));
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void tap(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** The intent of the activity that the app started last, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Creates, starts and shows the activity that the intent names, as the system would. */
	public static Activity open(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			idle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
