package com.ixvatra.discovermacon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

import java.util.ArrayList;
import java.util.Arrays;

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
		app.getSharedPreferences(GlobalConfig.PREF_PARAM, 0).edit().putInt(GlobalConfig.pushKey + "0", 1)
			.putInt(GlobalConfig.pushKey + "4", 5).putInt(GlobalConfig.rayonPushKey, 1000).commit();
		GlobalConfig.saveArray(new ArrayList<String>(Arrays.asList("Maison de Bois")), GlobalConfig.stopPushKey, app);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		notifications.notify(PushService.ID_NOTIFICATION, new Notification());

		Activity activity = AppHost.open(new Intent(app, NotificationActivity.class));
		ListView list = (ListView) activity.findViewById(R.id.liste_places_push);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.societe_place_itineraire)).getText()).append(";");
		}
		assertEquals("MUSÉE DES REMPARTS;CHAPELLE SAINT-CLAIR;CAVE DES COTEAUX;", names.toString());
		assertNull(shadowOf(notifications).getNotification(PushService.ID_NOTIFICATION));

		AppHost.tap(list, 1);
		Intent place = AppHost.nextStarted();
		assertEquals(PlaceActivity.class.getName(), place.getComponent().getClassName());
		assertEquals("0", place.getStringExtra("category"));
		activity = AppHost.open(new Intent(app, NotificationActivity.class));
		activity.findViewById(R.id.back_home).performClick();
		Intent back = AppHost.nextStarted();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("0", back.getStringExtra("currentActivity"));
	}
}
