/*
 * Tests the screen where categories are ticked for push alerts. Its eight boxes and its button can
 * be used only when push is activated. Pressing the button stores the ticks in
 * GlobalConfig.listOfPushs and in shared preferences, then starts PushService if any category is
 * ticked and stops it if none is. The started and stopped services are read back from
 * Robolectric's shadow application.
 */
package com.ixvatra.discovermacon.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.ixvatra.discovermacon.config.GlobalConfig;
import com.ixvatra.discovermacon.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class LibreActivityTest {

	/**
	 * Box ids in category order: BOXES[c - 1] is the box of category c, for c from 1 to 8.
	 */
	private static final int[] BOXES = {R.id.checked1_libre_category, R.id.checked2_libre_category, R.id.checked3_libre_category,
			R.id.checked4_libre_category, R.id.checked5_libre_category, R.id.checked6_libre_category,
			R.id.checked7_libre_category, R.id.checked8_libre_category};

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void reset() throws Exception {
		AppHost.reset();
	}

	private static CheckBox box(Activity activity, int category) {
		return (CheckBox) activity.findViewById(BOXES[category - 1]);
	}

	@Test
	public void withPushOffTheBoxesAreOffAndTheWarningShows() {
		// Push is left off here, so every box and the validate button must be disabled and the
		// warning shown.
		Activity libre = Robolectric.buildActivity(LibreActivity.class).setup().get();
		for (int category = 1; category <= 8; category++) {
			assertFalse(box(libre, category).isEnabled());
		}
		assertFalse(libre.findViewById(R.id.button_valid_libre).isEnabled());
		assertEquals(View.VISIBLE, libre.findViewById(R.id.pushActive_libre).getVisibility());
	}

	@Test
	public void theButtonStoresTheTickedCategoriesAndStartsOrStopsThePushService() {
		GlobalConfig.setParameterKeyAndValue(app, GlobalConfig.activateKey, true);
		Activity libre = Robolectric.buildActivity(LibreActivity.class).setup().get();
		assertEquals(View.INVISIBLE, libre.findViewById(R.id.pushActive_libre).getVisibility());
		box(libre, 2).setChecked(true);
		box(libre, 5).setChecked(true);
		libre.findViewById(R.id.button_valid_libre).performClick();
		// Each ticked category is stored at index id - 1 under its own id and each unticked one as
		// 0, so ticking 2 and 5 gives {0, 2, 0, 0, 5, 0, 0, 0}.
		assertArrayEquals(new Integer[] {0, 2, 0, 0, 5, 0, 0, 0}, GlobalConfig.listOfPushs);
		// The preference key is pushKey followed by the zero-based index, so category 5 is stored
		// under pushKey + "4".
		assertEquals(5, app.getSharedPreferences(GlobalConfig.PREF_PARAM, Context.MODE_PRIVATE).getInt(GlobalConfig.pushKey + "4", 0));
		ShadowApplication host = shadowOf(app);
		assertEquals(PushService.class.getName(), host.getNextStartedService().getComponent().getClassName());

		// A second screen reads the saved ticks back: boxes 2 and 5 come up checked and box 1 does
		// not.
		Activity again = Robolectric.buildActivity(LibreActivity.class).setup().get();
		assertTrue(box(again, 2).isChecked() && box(again, 5).isChecked() && !box(again, 1).isChecked());
		box(again, 2).setChecked(false);
		box(again, 5).setChecked(false);
		// Drains any stop records left from earlier, so the next getNextStoppedService sees only
		// the stop this click causes.
		while (host.getNextStoppedService() != null) {
		}
		again.findViewById(R.id.button_valid_libre).performClick();
		// With nothing ticked the array is all zeros, PushService is stopped and no new start is
		// recorded.
		assertArrayEquals(new Integer[] {0, 0, 0, 0, 0, 0, 0, 0}, GlobalConfig.listOfPushs);
		assertEquals(PushService.class.getName(), host.getNextStoppedService().getComponent().getClassName());
		assertNull(host.getNextStartedService());
	}
}
