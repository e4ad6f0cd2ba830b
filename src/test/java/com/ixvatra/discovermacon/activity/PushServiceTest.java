/*
 * Tests the background service that looks up nearby places and posts a notification. Before each
 * test, push is switched on for category 1 within 500 m with a check every five seconds. Each test
 * then runs the service for a bounded time while polling for its notification and destroys it
 * afterwards. The results are read from the posted notification and from
 * GlobalConfig.listOfPlacesForPush.
 */
package com.ixvatra.discovermacon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixvatra.discovermacon.config.GlobalConfig;
import com.ixvatra.discovermacon.host.AppHost;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@Before
	public void reset() throws Exception {
		AppHost.reset();
		// push on for category 1 within 500 m, checked every five seconds
		app.getSharedPreferences(GlobalConfig.PREF_PARAM, Context.MODE_PRIVATE).edit().putInt(GlobalConfig.pushKey + "0", 1)
			.putInt(GlobalConfig.rayonPushKey, 500).putInt(GlobalConfig.tempsPushKey, 5).commit();
		GlobalConfig.setParameterKeyAndValue(app, GlobalConfig.activateKey, true);
	}

	/** Runs the service for at most that many seconds, until it posts its notification. */
	private Notification run(int seconds) throws InterruptedException {
		ServiceController<PushService> service = Robolectric.buildService(PushService.class).create();
		Notification posted = null;
		// Polls every 100 ms, so there are seconds * 10 tries. It stops at the first notification
		// found, or returns null if none was posted in time, and the service is destroyed in both
		// cases.
		for (int i = 0; posted == null && i < seconds * 10; i++) {
			Thread.sleep(100);
			posted = shadowOf(notifications).getNotification(PushService.ID_NOTIFICATION);
		}
		service.destroy();
		return posted;
	}

	@Test
	public void withAFixItNotifiesThePlacesOfTheTickedCategoriesWithinTheRadius() throws Exception {
		MainActivity.currentLocation = AppHost.fix(AppHost.LATITUDE, AppHost.LONGITUDE);
		// the first check decides on the answer to its own request, before the next period
		Notification posted = run(3);
		assertEquals(app.getString(R.string.titre_notification), shadowOf(posted).getContentTitle());
		assertEquals(app.getString(R.string.texte_notification), shadowOf(posted).getContentText());
		// Tapping the notification must open NotificationActivity.
		Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
		assertEquals(NotificationActivity.class.getName(), opens.getComponent().getClassName());
		// Only two places of category 1 lie within 500 m: Musée des Remparts first, and the second
		// one 142 m away.
		assertEquals(2, GlobalConfig.listOfPlacesForPush.size());
		assertEquals("Musée des Remparts", GlobalConfig.listOfPlacesForPush.get(0).getName());
		assertEquals("142 m", GlobalConfig.listOfPlacesForPush.get(1).getDistance() + GlobalConfig.listOfPlacesForPush.get(1).getUnite());
	}

	@Test
	public void aSilentServiceGivesUpAndTheNextCheckNotifies() throws Exception {
		MainActivity.currentLocation = AppHost.fix(AppHost.LATITUDE, AppHost.LONGITUDE);
		String service = GlobalConfig.urlWebServicePush;
		// Requests first go to a socket that never replies. After one second the timer restores
		// the real URL, and a later check must still notify within ten seconds, so a hung request
		// does not stop later checks.
		try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			GlobalConfig.urlWebServicePush = "http://127.0.0.1:" + silent.getLocalPort() + "/";
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					GlobalConfig.urlWebServicePush = service;
				}
			}, 1000);
			assertNotNull(run(10));
		}
	}

	@Test
	public void withoutAFixItAsksNothing() throws Exception {
		// With no location, nothing may be posted within three seconds and the place list stays
		// empty.
		assertNull(run(3));
		assertTrue(GlobalConfig.listOfPlacesForPush.isEmpty());
	}
}
