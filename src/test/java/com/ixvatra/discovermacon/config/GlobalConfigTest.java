package com.ixvatra.discovermacon.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.ixvatra.discovermacon.host.AppHost;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlobalConfigTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void reset() throws Exception {
		AppHost.reset();
	}

	@Test
	public void storedSettingsComeBackOnAReload() {
		assertEquals(10000, GlobalConfig.rayonPush);
		assertEquals(60, GlobalConfig.tempsPush);
		GlobalConfig.setParameterKeyAndValue(app, GlobalConfig.choixUniteKey, 1);
		GlobalConfig.setParameterKeyAndValue(app, GlobalConfig.activateKey, true);
		GlobalConfig.listOfPushs[3] = 4;
		GlobalConfig.setParameterKeyAndValue(app, GlobalConfig.pushKey);
		GlobalConfig.choixUnite = 0;
		GlobalConfig.activatePush = false;
		GlobalConfig.listOfPushs = new Integer[8];
		GlobalConfig.loadParamConfiguration(app);
		assertEquals(1, GlobalConfig.choixUnite);
		assertEquals(" yd", GlobalConfig.unite);
		assertEquals(" MI", GlobalConfig.unite1000);
		assertTrue(GlobalConfig.activatePush);
		assertArrayEquals(new Integer[] {0, 0, 0, 4, 0, 0, 0, 0}, GlobalConfig.listOfPushs);
	}

	@Test
	public void anEmptySlotSavesNoCategory() {
		GlobalConfig.listOfPushs[0] = 1;
		GlobalConfig.listOfPushs[7] = null;
		GlobalConfig.setParameterKeyAndValue(app, GlobalConfig.pushKey);
		GlobalConfig.loadParamConfiguration(app);
		assertEquals(0, (int) GlobalConfig.listOfPushs[0]);
	}

	@Test
	public void getParameterByKeyGivesTheStringOrEmpty() {
		app.getSharedPreferences(GlobalConfig.PREF_PARAM, Context.MODE_PRIVATE).edit().putString("langue", "fr").commit();
		GlobalConfig.setParameterKeyAndValue(app, GlobalConfig.rayonPushKey, 2000);
		assertEquals("fr", GlobalConfig.getParameterByKey(app, "langue"));
		assertEquals("", GlobalConfig.getParameterByKey(app, "absent"));
		assertEquals("", GlobalConfig.getParameterByKey(app, GlobalConfig.rayonPushKey));
	}

	@Test
	public void arraysAreSavedLoadedAndEmptied() {
		GlobalConfig.saveArray(new ArrayList<String>(Arrays.asList("A", "B", "C")), GlobalConfig.stopPushKey, app);
		GlobalConfig.saveArray(new ArrayList<String>(Arrays.asList("D")), GlobalConfig.stopPushKey, app);
		assertEquals(Arrays.asList("D"), GlobalConfig.loadArray(GlobalConfig.stopPushKey, app));
		assertEquals(Arrays.asList("D"), GlobalConfig.listOfStopPush);
		GlobalConfig.reinitialiseArray(GlobalConfig.stopPushKey, app);
		assertTrue(GlobalConfig.loadArray(GlobalConfig.stopPushKey, app).isEmpty());
		assertTrue(GlobalConfig.listOfStopPush.isEmpty());
	}
}
