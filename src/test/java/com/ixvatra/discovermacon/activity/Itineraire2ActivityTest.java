/*
 * Drives the screen that lists the places of one category, opened with a "category" string extra,
 * and checks each row's name, address and distance against a fixed current location set before
 * every test. The tests change the unit setting and the service URL held in GlobalConfig, then
 * read the rows through the list's adapter. They also check the intents started afterwards:
 * MainActivity on tab "1" after a failure or a back press, and a place screen with its category
 * after a tap.
 */
package com.ixvatra.discovermacon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvatra.discovermacon.bin.Place;
import com.ixvatra.discovermacon.config.GlobalConfig;
import com.ixvatra.discovermacon.host.AppHost;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import webservice.WebService;

@RunWith(RobolectricTestRunner.class)
public class Itineraire2ActivityTest {

	@Before
	public void reset() throws Exception {
		AppHost.reset();
		// Every row's distance is measured from this fix, so it is set before each test to keep
		// the expected strings stable.
		MainActivity.currentLocation = AppHost.fix(AppHost.LATITUDE, AppHost.LONGITUDE);
	}

	/**
	 * Builds an intent for Itineraire2Activity carrying a single string extra and lets
	 * AppHost.open return the activity it starts.
	 */
	private static Activity open(String key, String value) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Itineraire2Activity.class).putExtra(key, value);
		return AppHost.open(intent);
	}

	/** Name, address and distance of each row, one string a row. */
	private static String rows(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.liste_places);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Passing null as the recycled view makes the adapter build a fresh row for each
			// position, so no row text is carried over.
			android.view.View row = list.getAdapter().getView(i, null, list);
			rows.append(((TextView) row.findViewById(R.id.societe_place_itineraire)).getText()).append(" | ")
				.append(((TextView) row.findViewById(R.id.adresse_place_itineraire)).getText()).append(" | ")
				.append(((TextView) row.findViewById(R.id.distance_place_itineraire)).getText()).append("\n");
		}
		return rows.toString();
	}

	@Test(timeout = 20000)
	public void listsTheCategorysPlacesWithTheirDistanceInKmOrMiles() {
		assertEquals("CAVE DES COTEAUX | 14 rue de la Barre, Mâcon | 251 m\n"
				+ "DOMAINE DES ROCHES | Route des Vignes, Vergisson | 9.1 km\n", rows(open("category", "5")));
		// Storing 1 under choixUniteKey selects miles, so the same two places now read 275 yd and
		// 5.7 MI instead of 251 m and 9.1 km.
		GlobalConfig.setParameterKeyAndValue(RuntimeEnvironment.getApplication(), GlobalConfig.choixUniteKey, 1);
		// The shared place list is replaced with an empty one before the second open, so the rows
		// checked next come from that open under the new unit.
		GlobalConfig.listOfPlaces = new ArrayList<Place>();
		assertEquals("CAVE DES COTEAUX | 14 rue de la Barre, Mâcon | 275 yd\n"
				+ "DOMAINE DES ROCHES | Route des Vignes, Vergisson | 5.7 MI\n", rows(open("category", "5")));
	}

	@Test(timeout = 20000)
	public void aFailedSilentOrMalformedRequestReturnsToTabOne() throws Exception {
		// Started and stopped straight away, this service leaves behind a url whose requests
		// cannot be answered.
		WebService down = new WebService(WebService.PLACES, 0);
		down.stop();
		// The socket is bound but never accepts, so a connection gets no reply, and the 20 s test
		// timeout bounds how long that may hang.
		try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			// The four failures tried in turn are a stopped server, a script that does not exist,
			// a socket that never replies, and a reply holding a malformed place.
			String[] failing = {down.url() + "WebService.php", GlobalConfig.urlWebService.replace("WebService.php", "Missing.php"),
					"http://127.0.0.1:" + silent.getLocalPort() + "/", AppHost.answering("{\"places\":[[" + AppHost.MALFORMED_PLACE + "]]}")};
			for (String url : failing) {
				GlobalConfig.urlWebService = url;
				Activity activity = open("category", "2");
				// Each failure must finish the activity and start MainActivity with
				// currentActivity "1".
				assertTrue(activity.isFinishing());
				Intent back = AppHost.nextStarted();
				assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
				assertEquals("1", back.getStringExtra("currentActivity"));
			}
		}
	}

	@Test(timeout = 20000)
	public void noPlacesGiveAnEmptyList() throws Exception {
		// The inner array is empty, so the answer is well formed but holds no place.
		GlobalConfig.urlWebService = AppHost.answering("{\"places\":[[]]}");
		long start = System.nanoTime();
		Activity activity = open("category", "2");
		// The activity must open within five seconds and stay open, showing no rows instead of
		// treating the empty answer as a failure.
		assertTrue(System.nanoTime() - start < 5_000_000_000L);
		assertFalse(activity.isFinishing());
		assertEquals("", rows(activity));
	}

	@Test(timeout = 20000)
	public void aPlaceTappedFromTheListShownAgainStillComesBackToItsCategory() {
		Activity activity = open("category", "1");
		String[] names = {"Musée des Remparts", "Maison de Bois"};
		// Rows are tapped last first, row 1 and then row 0. After each place screen's back button,
		// the list is reopened from the intent that back started and must still hold all three
		// places of category 1.
		for (int row = 1; row >= 0; row--) {
			AppHost.tap((ListView) activity.findViewById(R.id.liste_places), row);
			Intent place = AppHost.nextStarted();
			assertEquals(names[row], ((Place) place.getSerializableExtra("place")).getName());
			// The place intent carries the category as a string, and back from the place screen
			// needs it to return to this category.
			assertEquals("1", place.getStringExtra("category"));
			AppHost.open(place).findViewById(R.id.back_single_place).performClick();
			activity = AppHost.open(AppHost.nextStarted());
			assertEquals(Itineraire2Activity.class.getName(), activity.getComponentName().getClassName());
			assertEquals(3, ((ListView) activity.findViewById(R.id.liste_places)).getAdapter().getCount());
		}
		// Back on the list screen itself leads to MainActivity on tab "1".
		activity.findViewById(R.id.back_itineraire2).performClick();
		Intent back = AppHost.nextStarted();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("1", back.getStringExtra("currentActivity"));
	}
}
