/*
 * Checks that the category screen lists eight fixed categories in order, each with an id one more
 * than its row, and that tapping a row starts Itineraire2Activity with that id.
 */
package com.ixvatra.discovermacon.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvatra.discovermacon.bin.Category;
import com.ixvatra.discovermacon.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ItineraireActivityTest {

	@Before
	public void reset() throws Exception {
		AppHost.reset();
	}

	@Test
	public void listsTheEightCategoriesAndOpensTheTappedOne() {
		ItineraireActivity activity = Robolectric.buildActivity(ItineraireActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.liste_itineraire);
		String[] labels = {"Culture et histoire", "Sport et loisirs", "Hébergement", "Restaurants", "Vins",
				"Produits du terroir", "Artisans et commerçants", "Divertissements"};
		assertEquals(8, list.getAdapter().getCount());
		for (int i = 0; i < 8; i++) {
			TextView row = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.category_itineraire);
			assertEquals(labels[i], row.getText().toString());
			// Ids run from 1 to 8 while positions run from 0 to 7, so the row index plus one is
			// expected.
			assertEquals(i + 1, ((Category) list.getAdapter().getItem(i)).getId());
		}
		// Tapping position 2, Hébergement, must send category "3": the id as a string, not the
		// position.
		AppHost.tap(list, 2);
		Intent next = AppHost.nextStarted();
		assertEquals(Itineraire2Activity.class.getName(), next.getComponent().getClassName());
		assertEquals("3", next.getStringExtra("category"));
	}
}
