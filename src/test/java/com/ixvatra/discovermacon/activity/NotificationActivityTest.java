/*
 * Tests the screen opened from the push notification, which lists nearby places of the ticked
 * categories minus the ones the user silenced. The push settings, the silenced names and a fix are
 * seeded through shared preferences, GlobalConfig and MainActivity.currentLocation before the
 * screen opens. The second test points GlobalConfig.urlWebServicePush at answers that fail and
 * collects uncaught exceptions from other threads to show that none occur.
 */
package com.ixvatra.discovermacon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvatra.discovermacon.config.GlobalConfig;
import com.ixvatra.discovermacon.host.AppHost;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void reset() throws Exception {
		AppHost.reset();
	}

	@Test(timeout = 20000)
	public void listsTheNearbyPlacesItFetchedLessTheSilencedOnes() {
		MainActivity.currentLocation = AppHost.fix(AppHost.LATITUDE, AppHost.LONGITUDE);
		// Ticks categories 1 and 5, under keys pushKey + "0" and pushKey + "4", and sets a 1000 m
		// push radius.
		app.getSharedPreferences(GlobalConfig.PREF_PARAM, Context.MODE_PRIVATE).edit().putInt(GlobalConfig.pushKey + "0", 1)
			.putInt(GlobalConfig.pushKey + "4", 5).putInt(GlobalConfig.rayonPushKey, 1000).commit();
		// Silences Maison de Bois, so it must be missing from the list below even though it
		// belongs to category 1.
		GlobalConfig.saveArray(new ArrayList<String>(Arrays.asList("Maison de Bois")), GlobalConfig.stopPushKey, app);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posts a notification under the service's id, so the test can check that opening the
		// screen cancels it.
		notifications.notify(PushService.ID_NOTIFICATION, new Notification());

		Activity activity = AppHost.open(new Intent(app, NotificationActivity.class));
		ListView list = (ListView) activity.findViewById(R.id.liste_places_push);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.societe_place_itineraire)).getText()).append(";");
		}
		// Names are shown upper-cased, and Maison de Bois is left out.
		assertEquals("MUSÉE DES REMPARTS;CHAPELLE SAINT-CLAIR;CAVE DES COTEAUX;", names.toString());
		assertNull(shadowOf(notifications).getNotification(PushService.ID_NOTIFICATION));

		AppHost.tap(list, 1);
		Intent place = AppHost.nextStarted();
		assertEquals(PlaceActivity.class.getName(), place.getComponent().getClassName());
		// Category "0" marks a place opened from this list, and back on the place screen uses it
		// to return here rather than to a category.
		assertEquals("0", place.getStringExtra("category"));
		activity = AppHost.open(new Intent(app, NotificationActivity.class));
		activity.findViewById(R.id.back_home).performClick();
		Intent back = AppHost.nextStarted();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		// Back from this screen opens MainActivity on tab "0".
		assertEquals("0", back.getStringExtra("currentActivity"));
	}

	@Test(timeout = 20000)
	public void noFixOrASilentMalformedOrEmptyAnswerShowsAnEmptyList() throws Exception {
		List<Throwable> crashes = new ArrayList<Throwable>();
		// Exceptions on background threads never reach JUnit, so they are collected here and the
		// test fails if any occur during the fetches.
		Thread.setDefaultUncaughtExceptionHandler((thread, crash) -> crashes.add(crash));
		// no fix, as when the notification is tapped after the app was restarted
		Activity activity = AppHost.open(new Intent(app, NotificationActivity.class));
		assertEquals(0, ((ListView) activity.findViewById(R.id.liste_places_push)).getAdapter().getCount());
		MainActivity.currentLocation = AppHost.fix(AppHost.LATITUDE, AppHost.LONGITUDE);
		try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			// Three answers are tried: a socket that never replies, a list holding a malformed
			// place, and an empty list. Each must open within five seconds and show no rows.
			String[] answers = {"http://127.0.0.1:" + silent.getLocalPort() + "/",
					AppHost.answering("{\"places\":[" + AppHost.MALFORMED_PLACE + "]}"), AppHost.answering("{\"places\":[]}")};
			for (String url : answers) {
				GlobalConfig.urlWebServicePush = url;
				long start = System.nanoTime();
				activity = AppHost.open(new Intent(app, NotificationActivity.class));
				assertTrue(System.nanoTime() - start < 5_000_000_000L);
				assertEquals(0, ((ListView) activity.findViewById(R.id.liste_places_push)).getAdapter().getCount());
			}
		}
		// The default handler is restored before the assertion, so a failure here does not leave
		// it installed for later tests.
		Thread.setDefaultUncaughtExceptionHandler(null);
		assertEquals("[]", crashes.toString());
	}
}
