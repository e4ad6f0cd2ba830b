/*
 * Lets the user pick a category of places for an itinerary and opens Itineraire2Activity with it.
 * The categories come from GlobalConfig.getCategoryList and fill the list through
 * ItineraireAdapter. The list only responds when MainActivity.currentLocation is set, since the
 * next screen measures each place's distance from it. Otherwise the list is disabled and a red
 * warning is shown.
 */
package com.ixvatra.discovermacon.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvatra.discovermacon.adapter.ItineraireAdapter;
import com.ixvatra.discovermacon.bin.Category;
import com.ixvatra.discovermacon.config.GlobalConfig;

import java.util.ArrayList;

public class ItineraireActivity extends Activity {

	public static ListView liste_itineraire = null;
	public static TextView avertissement_itineraire = null;
	
	private ProgressDialog progressDialog = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_itineraire);
    	Typeface mFont = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
    	ViewGroup mContainer = (ViewGroup) findViewById(android.R.id.content).getRootView();
        GlobalConfig.setAppFont(mContainer, mFont);
        progressDialog =  new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        avertissement_itineraire = (TextView) findViewById(R.id.avertissement_itineraire);
        ArrayList<Category> listOfCategory = GlobalConfig.getCategoryList(this);
        liste_itineraire = (ListView) findViewById(R.id.liste_itineraire);
		ItineraireAdapter listeAdapt = new ItineraireAdapter(this,listOfCategory);
		liste_itineraire.setAdapter(listeAdapt);
		
		liste_itineraire.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	 		
			@Override
			public void onItemClick(AdapterView<?> myAdapter, View myView, int myItemInt, long mylng) {
				// The dialog stays up while the next screen loads; this screen then finishes and
				// onDestroy dismisses it.
				progressDialog.show();
				Object selectedFromList =(liste_itineraire.getItemAtPosition(myItemInt));
				Category cat = (Category)selectedFromList;
				Bundle objetbunble = new Bundle();
				// The id is sent as a string because Itineraire2Activity reads the category extra
				// with getStringExtra and parses it, and it only fetches for ids above zero.
				objetbunble.putString("category",Integer.toString(cat.getId()));
				Intent itineraire2Intent = new Intent(ItineraireActivity.this, Itineraire2Activity.class);
				itineraire2Intent.putExtras(objetbunble);
				ItineraireActivity.this.finish();
				ItineraireActivity.this.startActivity(itineraire2Intent);
		 	}
		});
		
		// The location is checked once, here; a location that arrives later does not enable the
		// list until this screen is created again.
		if(MainActivity.currentLocation == null) {
			liste_itineraire.setEnabled(false);
			avertissement_itineraire.setText(R.string.avertissement_itineraire);
			avertissement_itineraire.setTextColor(Color.RED);
		} else {
			avertissement_itineraire.setText(R.string.locationok_itineraire);
			avertissement_itineraire.setTextColor(Color.BLUE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog shown just before this screen finishes goes with it.
		progressDialog.dismiss();
	}
}
