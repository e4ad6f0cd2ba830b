/*
 * Tests the single place screen, which receives a Place and a category string as extras: its name,
 * description and map, the call and navigation intents, the errors on empty data, and where back
 * leads. Each test opens a fresh screen through open, which leaves out both extras when category
 * is null.
 */
package com.ixvatra.discovermacon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixvatra.discovermacon.bin.Place;
import com.ixvatra.discovermacon.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlaceActivityTest {

	@Before
	public void reset() throws Exception {
		AppHost.reset();
	}

	private static Activity open(String phone, String address, String category) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceActivity.class);
		if (category != null) {
			// Both the <br/> and the <br /> spellings in the description must turn into line
			// breaks; 101 is the distance in metres.
			intent.putExtra("place", new Place("Bistrot du Marché", 46.3075, 4.829, address, "Menu du jour.<br/>Fermé<br />le lundi.", phone, 101))
				.putExtra("category", category);
		}
		return AppHost.open(intent);
	}

	@Test
	public void showsThePlaceItsMapAndCallsOrNavigates() {
		Activity activity = open("0385102060", "9 rue Franche, Mâcon", "4");
		assertEquals("Bistrot du Marché", ((TextView) activity.findViewById(R.id.societe_single_place)).getText().toString());
		assertEquals("Menu du jour.\nFermé\nle lundi.", ((TextView) activity.findViewById(R.id.description_single_place)).getText().toString());
		// The map loads a maps search built from the address, with its spaces replaced by +.
		assertEquals("https://maps.google.fr/maps?q=9+rue+Franche,+Mâcon&hl=fr&ie=UTF8",
				shadowOf((WebView) activity.findViewById(R.id.map_single_place)).getLastLoadedUrl());
		activity.findViewById(R.id.call_single_place).performClick();
		Intent call = AppHost.nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// Call must dial the stored number with ACTION_CALL, and navigation must open a geo URI at
		// 0,0 with the address as the query.
		assertEquals("tel:0385102060", call.getDataString());
		activity.findViewById(R.id.navigation_single_place).performClick();
		Intent navigation = AppHost.nextStarted();
		assertEquals(Intent.ACTION_VIEW, navigation.getAction());
		assertEquals("geo:0,0?q=9 rue Franche, Mâcon", navigation.getData().toString());
	}

	@Test
	public void anEmptyPhoneOrAddressGivesItsError() {
		// An empty phone and an empty address each show their own error toast, and neither click
		// starts an intent.
		Activity activity = open("", "", "4");
		activity.findViewById(R.id.call_single_place).performClick();
		assertEquals(activity.getString(R.string.error_no_phone_single_place), ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.navigation_single_place).performClick();
		assertEquals(activity.getString(R.string.error_no_adress_single_place), ShadowToast.getTextOfLatestToast());
		assertNull(AppHost.nextStarted());
	}

	@Test
	public void backReturnsToTheCategoryOrToTheNearbyPlaces() {
		// Category "4" leads back to Itineraire2Activity with prevActivity "PlaceActivity", while
		// category "0" leads back to NotificationActivity.
		open("", "", "4").findViewById(R.id.back_single_place).performClick();
		Intent back = AppHost.nextStarted();
		assertEquals(Itineraire2Activity.class.getName(), back.getComponent().getClassName());
		assertEquals("PlaceActivity", back.getStringExtra("prevActivity"));
		open("", "", "0").findViewById(R.id.back_single_place).performClick();
		assertEquals(NotificationActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
	}

	@Test
	public void missingExtrasHideTheMapAndButtons() {
		// Without extras, the map and both buttons are hidden and a toast says no place was
		// selected.
		Activity activity = open(null, null, null);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.map_single_place).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.call_single_place).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.navigation_single_place).getVisibility());
		assertEquals(activity.getString(R.string.error_no_single_place_selected), ShadowToast.getTextOfLatestToast());
	}
}
