/*
 * Checks how Place turns a distance in metres into a number and a unit string under each unit
 * setting.
 */
package com.ixvatra.discovermacon.bin;

import static org.junit.Assert.assertEquals;

import com.ixvatra.discovermacon.config.GlobalConfig;
import com.ixvatra.discovermacon.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlaceTest {

	private static String distance(double metres) {
		Place place = new Place("Lieu", 0, 0, "", "", "", metres);
		return place.getDistance() + place.getUnite();
	}

	@Test
	public void underOneThousandIsTruncatedUnitsAboveHaveOneDecimal() throws Exception {
		AppHost.reset();
		// Below 1000 the metres are truncated, so 999.9 shows as 999 m, and 1000 becomes 1.0 km.
		// After switching to miles, 999.9 m shows as 1093 yd and 2500 m as 1.6 MI.
		assertEquals("999 m", distance(999.9));
		assertEquals("1.0 km", distance(1000));
		GlobalConfig.setParameterKeyAndValue(RuntimeEnvironment.getApplication(), GlobalConfig.choixUniteKey, 1);
		assertEquals("1093 yd", distance(999.9));
		assertEquals("1.6 MI", distance(2500));
	}
}
