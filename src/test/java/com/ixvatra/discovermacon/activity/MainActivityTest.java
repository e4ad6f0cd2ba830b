/*
 * Tests the tab host activity: its three tabs with their labels and icons, which tab the
 * currentActivity extra selects, and how location updates drive the Itineraire tab.
 * MainActivity.currentLocation, GlobalConfig.unite and the static list and warning views of
 * ItineraireActivity are shared state. The tests read them directly after a fix, a null fix or a
 * disabled provider.
 */
package com.ixvatra.discovermacon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixvatra.discovermacon.config.GlobalConfig;
import com.ixvatra.discovermacon.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void reset() throws Exception {
		AppHost.reset();
		// Cleared so that the later check proves starting MainActivity loads the unit setting
		// itself.
		GlobalConfig.unite = null;
	}

	/**
	 * Launches MainActivity through setup with a launcher intent and adds currentActivity only
	 * when it is given, so null exercises the default tab.
	 */
	private static MainActivity start(String currentActivity) {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		if (currentActivity != null) {
			launch.putExtra("currentActivity", currentActivity);
		}
		return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
	}

	@Test
	public void startShowsThreeTabsLoadsSettingsAndAsksOneFix() {
		MainActivity main = start(null);
		TabHost tabs = main.getTabHost();
		String[] tags = {"un", "deux", "trois"};
		String[] labels = {"Libre", "Itinéraire", "Paramètres"};
		int[] icons = {R.drawable.tab_design_libre, R.drawable.tab_design_itineraire, R.drawable.tab_design_parametres};
		assertEquals(3, tabs.getTabWidget().getTabCount());
		for (int i = 0; i < 3; i++) {
			tabs.setCurrentTab(i);
			assertEquals(tags[i], tabs.getCurrentTabTag());
			// android.R.id.title and android.R.id.icon are the views of the default tab indicator,
			// where each tab's label and drawable end up.
			assertEquals(labels[i], ((TextView) tabs.getCurrentTabView().findViewById(android.R.id.title)).getText());
			ImageView icon = (ImageView) tabs.getCurrentTabView().findViewById(android.R.id.icon);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		// With the default settings, the unit loads as " m".
		assertEquals(" m", GlobalConfig.unite);
		LocationManager locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		// Starting the activity registers exactly one listener for location updates.
		assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());
		assertSame(main, PushService.MAIN_ACTIVITY);
		// Creating and destroying a second MainActivity must still leave exactly one listener
		// registered.
		Robolectric.buildActivity(MainActivity.class).setup().destroy();
		assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());
	}

	@Test
	public void currentActivityExtraSelectsTheTab() {
		// No extra selects the Libre tab, "1" the Itineraire tab and "2" the settings tab.
		assertTrue(start(null).getCurrentActivity() instanceof LibreActivity);
		assertTrue(start("1").getCurrentActivity() instanceof ItineraireActivity);
		assertTrue(start("2").getCurrentActivity() instanceof ParamsActivity);
	}

	@Test
	public void fixTurnsTheItineraireListOnInBlueAndStopsAsking() {
		MainActivity main = start("1");
		// Before any fix, the category list is disabled and its warning is red.
		assertFalse(ItineraireActivity.liste_itineraire.isEnabled());
		assertEquals(Color.RED, ItineraireActivity.avertissement_itineraire.getCurrentTextColor());
		// A fix must store the location, enable the list, show the OK text in blue and unregister
		// every update listener, so only one fix is ever requested.
		AppHost.simulateFix(AppHost.LATITUDE, AppHost.LONGITUDE);
		assertEquals(AppHost.LATITUDE, MainActivity.currentLocation.getLatitude(), 0);
		assertTrue(ItineraireActivity.liste_itineraire.isEnabled());
		assertEquals(main.getString(R.string.locationok_itineraire), ItineraireActivity.avertissement_itineraire.getText().toString());
		assertEquals(Color.BLUE, ItineraireActivity.avertissement_itineraire.getCurrentTextColor());
		LocationManager locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void noFixKeepsTheListOffInRed() {
		MainActivity main = start("1");
		// A null location leaves currentLocation null and keeps the list disabled under the red
		// warning text.
		main.onLocationChanged((android.location.Location) null);
		assertNull(MainActivity.currentLocation);
		assertFalse(ItineraireActivity.liste_itineraire.isEnabled());
		assertEquals(main.getString(R.string.avertissement_itineraire), ItineraireActivity.avertissement_itineraire.getText().toString());
		assertEquals(Color.RED, ItineraireActivity.avertissement_itineraire.getCurrentTextColor());
	}

	@Test
	public void providerDisabledShowsNoNetwork() {
		MainActivity main = start(null);
		// Disabling the GPS provider must show the no_network toast.
		main.onProviderDisabled(LocationManager.GPS_PROVIDER);
		assertEquals(main.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
	}
}
