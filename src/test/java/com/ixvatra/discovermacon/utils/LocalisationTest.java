package com.ixvatra.discovermacon.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.ixvatra.discovermacon.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class LocalisationTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));

	private static Location from(String provider, double latitude) {
		Location fix = AppHost.fix(latitude, 4.83);
		fix.setProvider(provider);
		return fix;
	}

	@Test
	public void takesGpsWhenEnabledAndKeepsTheFirstFix() {
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Localisation localisation = new Localisation(app);
		assertNull(localisation.getLocation());
		locations.simulateLocation(from(LocationManager.NETWORK_PROVIDER, 46.1));
		locations.simulateLocation(from(LocationManager.GPS_PROVIDER, 46.2));
		locations.simulateLocation(from(LocationManager.GPS_PROVIDER, 46.3));
		AppHost.idle();
		assertEquals(46.2, localisation.getLocation().getLatitude(), 0);
	}

	@Test
	public void takesAnotherEnabledProviderWithoutGps() {
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		locations.setProviderEnabled(LocationManager.PASSIVE_PROVIDER, false);
		Localisation localisation = new Localisation(app);
		locations.simulateLocation(from(LocationManager.GPS_PROVIDER, 46.2));
		locations.simulateLocation(from(LocationManager.NETWORK_PROVIDER, 46.1));
		AppHost.idle();
		assertEquals(46.1, localisation.getLocation().getLatitude(), 0);
	}
}
