package com.ixvatra.discovermacon.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TabWidget;
import android.widget.TextView;

import com.ixvatra.discovermacon.activity.MainActivity;
import com.ixvatra.discovermacon.activity.PushService;
import com.ixvatra.discovermacon.activity.R;
import com.ixvatra.discovermacon.config.GlobalConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: the host's part only. Through AppHost it starts the web service stand-in and points
 * GlobalConfig at it; it launches MainActivity as the launcher does, gives the device a GPS fix, then taps what the
 * options ask for and prints each screen that opens.
 * mvn -q test -Dtest=StartApp [-Dtab=0|1|2] [-Dcategory=1..8 [-Dplace=1..[,1..]]] [-Dpush=1,4]
 * [-Dlatitude=46.3069 -Dlongitude=4.8300]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppHost.reset();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		if (System.getProperty("tab") != null) {
			launch.putExtra("currentActivity", System.getProperty("tab"));
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		AppHost.simulateFix(Double.parseDouble(System.getProperty("latitude", "" + AppHost.LATITUDE)),
				Double.parseDouble(System.getProperty("longitude", "" + AppHost.LONGITUDE)));
		TabWidget tabs = main.getTabHost().getTabWidget();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			TextView label = (TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title);
			System.out.println("tab " + i + ": " + label.getText() + (i == main.getTabHost().getCurrentTab() ? "  (open)" : ""));
		}
		print(main.getCurrentActivity());

		if (System.getProperty("push") != null) {
			main.getTabHost().setCurrentTab(2);
			main.getCurrentActivity().findViewById(R.id.yesPush).performClick();
			main.getTabHost().setCurrentTab(0);
			Activity libre = main.getCurrentActivity();
			int[] boxes = {R.id.checked1_libre_category, R.id.checked2_libre_category, R.id.checked3_libre_category,
					R.id.checked4_libre_category, R.id.checked5_libre_category, R.id.checked6_libre_category,
					R.id.checked7_libre_category, R.id.checked8_libre_category};
			for (String box : System.getProperty("push").split(",")) {
				((CompoundButton) libre.findViewById(boxes[Integer.parseInt(box.trim()) - 1])).setChecked(true);
			}
			libre.findViewById(R.id.button_valid_libre).performClick();
			print(libre);
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
			if (started == null) {
				System.out.println("the push service is not started");
			} else {
				System.out.println("push service started: a check every " + GlobalConfig.tempsPush + " s");
				PushService push = Robolectric.buildService(PushService.class, started).create().get();
				NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
				Notification posted = null;
				for (int waited = 0; posted == null && waited < 3 * GlobalConfig.tempsPush; waited++) {
					Thread.sleep(1000);
					posted = shadowOf(notifications).getNotification(PushService.ID_NOTIFICATION);
				}
				push.onDestroy();
				if (posted == null) {
					System.out.println("no notification: no place of these categories within " + GlobalConfig.rayonPush + " m");
				} else {
					System.out.println("notification " + PushService.ID_NOTIFICATION + ": " + shadowOf(posted).getContentTitle()
							+ " - " + shadowOf(posted).getContentText());
					open(shadowOf(posted.contentIntent).getSavedIntent());
				}
			}
		} else if (System.getProperty("category") != null) {
			main.getTabHost().setCurrentTab(1);
			AdapterView<?> categories = (AdapterView<?>) main.getCurrentActivity().findViewById(R.id.liste_itineraire);
			AppHost.tap(categories, Integer.parseInt(System.getProperty("category")) - 1);
			Activity places = next();
			String[] taps = System.getProperty("place", "").split(",");
			for (String place : taps) {
				if (places == null || place.isEmpty()) {
					break;
				}
				AppHost.tap((AdapterView<?>) places.findViewById(R.id.liste_places), Integer.parseInt(place.trim()) - 1);
				Activity page = next();
				if (page != null && taps.length > 1) {
					page.findViewById(R.id.back_single_place).performClick();
					places = next();
				}
			}
		}
	}

	/** Opens and prints the activity that the app started last, as the system would. */
	private static Activity next() {
		Intent intent = AppHost.nextStarted();
		return intent == null ? null : open(intent);
	}

	private static Activity open(Intent intent) {
		Activity activity = AppHost.open(intent);
		print(activity);
		return activity;
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.findViewById(android.R.id.content), "");
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String state = view.isEnabled() ? "" : " (off)";
		if (view instanceof CompoundButton) {
			state += ((CompoundButton) view).isChecked() ? " [x]" : " [ ]";
		}
		if (view instanceof WebView) {
			System.out.println(indent + "web page: " + ((WebView) view).getUrl());
		} else if (view instanceof SeekBar) {
			System.out.println(indent + "slider " + ((SeekBar) view).getProgress() + "/" + ((SeekBar) view).getMax() + state);
		} else if (view instanceof TextView) {
			if (((TextView) view).getText().length() > 0) {
				System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText() + state);
			}
		} else if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			System.out.println(indent + "list of " + list.getAdapter().getCount() + state);
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				System.out.println(indent + "  " + (i + 1) + ".");
				print(list.getAdapter().getView(i, null, list), indent + "    ");
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
