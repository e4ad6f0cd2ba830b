/*
 * Tests the settings screen, built fresh before each test: the unit radios, the push on/off
 * radios, the radius and time seek bars, the reset of silenced places and the site link. Each test
 * clicks or moves a control, then reads the result from the PREF_PARAM shared preferences, the
 * screen's labels, or the services and intents recorded by the shadow application.
 */
package com.ixvatra.discovermacon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvatra.discovermacon.config.GlobalConfig;
import com.ixvatra.discovermacon.host.AppHost;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ParamsActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences stored = app.getSharedPreferences(GlobalConfig.PREF_PARAM, Context.MODE_PRIVATE);
	private ParamsActivity params;

	@Before
	public void reset() throws Exception {
		AppHost.reset();
		params = Robolectric.buildActivity(ParamsActivity.class).setup().get();
	}

	private String text(int id) {
		return ((TextView) params.findViewById(id)).getText().toString();
	}

	@Test
	public void unitRadioStoresTwoForKmAndOneForMiles() {
		// Miles store 1 and kilometres store 2 under choixUniteKey, and the unit label follows the
		// choice.
		params.findViewById(R.id.choixMile).performClick();
		assertEquals(1, stored.getInt(GlobalConfig.choixUniteKey, 0));
		assertEquals(" MI", text(R.id.unite_libre));
		params.findViewById(R.id.choixKm).performClick();
		assertEquals(2, stored.getInt(GlobalConfig.choixUniteKey, 0));
		assertEquals(" km", text(R.id.unite_libre));
	}

	@Test
	public void pushRadioStoresItTurnsTheSlidersAndTheServiceOnOrOff() {
		stored.edit().putInt(GlobalConfig.pushKey + "0", 1).commit();
		ShadowApplication host = shadowOf(app);
		// With push off, both sliders start disabled. Choosing yes enables them and starts
		// PushService; choosing no disables them and stops it.
		assertFalse(params.findViewById(R.id.rayonBar).isEnabled());
		params.findViewById(R.id.yesPush).performClick();
		assertTrue(stored.getBoolean(GlobalConfig.activateKey, false));
		assertTrue(params.findViewById(R.id.rayonBar).isEnabled() && params.findViewById(R.id.tempsBar).isEnabled());
		assertEquals(PushService.class.getName(), host.getNextStartedService().getComponent().getClassName());
		// Drains earlier stop records, so the check after noPush sees only the stop that click
		// causes.
		while (host.getNextStoppedService() != null) {
		}
		params.findViewById(R.id.noPush).performClick();
		assertFalse(stored.getBoolean(GlobalConfig.activateKey, true));
		assertFalse(params.findViewById(R.id.rayonBar).isEnabled() || params.findViewById(R.id.tempsBar).isEnabled());
		assertEquals(PushService.class.getName(), host.getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void radiusIsStoredAsItMovesAndTimeWhenReleased() {
		SeekBar rayon = (SeekBar) params.findViewById(R.id.rayonBar);
		// The radius bar starts at 9500, and progress 0 is stored at once as 500 and shown as "500
		// m", so the radius is saved while the bar moves.
		assertEquals(9500, rayon.getProgress());
		rayon.setProgress(0);
		assertEquals(500, stored.getInt(GlobalConfig.rayonPushKey, 0));
		assertEquals("500 m", text(R.id.rayonValue) + text(R.id.unite_libre));

		SeekBar temps = (SeekBar) params.findViewById(R.id.tempsBar);
		temps.setProgress(100);
		// Moving the time bar alone stores nothing; the time is written only when
		// onStopTrackingTouch runs.
		assertEquals(-1, stored.getInt(GlobalConfig.tempsPushKey, -1));
		params.onStopTrackingTouch(temps);
		// Progress 100 is stored as 130. That value is in seconds, like the five-second period in
		// the push test, and shows as "2 min" because 130 / 60 drops its remainder.
		assertEquals(130, stored.getInt(GlobalConfig.tempsPushKey, 0));
		assertEquals("2 min", text(R.id.tempsValue) + text(R.id.temps_libre));
	}

	@Test
	public void resetsTheSilencedPlacesAndOpensTheSite() {
		GlobalConfig.saveArray(new ArrayList<String>(Arrays.asList("Maison de Bois")), GlobalConfig.stopPushKey, app);
		// Reinitialising empties the saved list of silenced places and confirms with the reinit_ok
		// toast.
		params.findViewById(R.id.reinitialiseArray).performClick();
		assertTrue(GlobalConfig.loadArray(GlobalConfig.stopPushKey, app).isEmpty());
		assertEquals(app.getString(R.string.reinit_ok), ShadowToast.getTextOfLatestToast());
		// The site button starts a VIEW intent on an http address.
		params.findViewById(R.id.visit_site_params).performClick();
		Intent site = AppHost.nextStarted();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http", site.getData().getScheme());
	}
}
