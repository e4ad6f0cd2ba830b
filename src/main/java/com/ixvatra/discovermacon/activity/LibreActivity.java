/*
 * Lets the user choose which of eight categories they want push notifications for. The choice is
 * stored in GlobalConfig.listOfPushs and saved under GlobalConfig.pushKey. The views are held in
 * static fields so the static init can refresh them: it enables the controls only while
 * GlobalConfig.activatePush is set, and it ticks each box whose slot is non-zero. onCreate binds
 * the views before calling init.
 */
package com.ixvatra.discovermacon.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixvatra.discovermacon.config.GlobalConfig;

public class LibreActivity extends Activity {
	
	/**
	 * Box n, from 1 to 8, matches slot n-1 of GlobalConfig.listOfPushs.
	 */
	private static CheckBox category1 = null;
	private static CheckBox category2 = null;
	private static CheckBox category3 = null;
	private static CheckBox category4 = null;
	private static CheckBox category5 = null;
	private static CheckBox category6 = null;
	private static CheckBox category7 = null;
	private static CheckBox category8 = null;
	private static Button valid_button = null;
	private static TextView pushNotActive = null;
	
	public ProgressDialog progressDialog;
	
	public View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
        	switch (v.getId()) {
	    		case R.id.button_valid_libre:
	    			// Each checked box writes its own number into its slot and each unchecked one
	    			// writes 0, so the array holds the full current selection. Example: with boxes
	    			// 2 and 5 ticked it becomes {0,2,0,0,5,0,0,0}.
	    			if(category1.isChecked()) {GlobalConfig.listOfPushs[0] = 1;}
	    			if(category2.isChecked()) {GlobalConfig.listOfPushs[1] = 2;}
	    			if(category3.isChecked()) {GlobalConfig.listOfPushs[2] = 3;}
	    			if(category4.isChecked()) {GlobalConfig.listOfPushs[3] = 4;}
	    			if(category5.isChecked()) {GlobalConfig.listOfPushs[4] = 5;}
	    			if(category6.isChecked()) {GlobalConfig.listOfPushs[5] = 6;}
	    			if(category7.isChecked()) {GlobalConfig.listOfPushs[6] = 7;}
	    			if(category8.isChecked()) {GlobalConfig.listOfPushs[7] = 8;}
	    			if(!category1.isChecked()) {GlobalConfig.listOfPushs[0] = 0;}
	    			if(!category2.isChecked()) {GlobalConfig.listOfPushs[1] = 0;}
	    			if(!category3.isChecked()) {GlobalConfig.listOfPushs[2] = 0;}
	    			if(!category4.isChecked()) {GlobalConfig.listOfPushs[3] = 0;}
	    			if(!category5.isChecked()) {GlobalConfig.listOfPushs[4] = 0;}
	    			if(!category6.isChecked()) {GlobalConfig.listOfPushs[5] = 0;}
	    			if(!category7.isChecked()) {GlobalConfig.listOfPushs[6] = 0;}
	    			if(!category8.isChecked()) {GlobalConfig.listOfPushs[7] = 0;}
	    			// The array is saved only after all eight slots have been written.
	    			GlobalConfig.setParameterKeyAndValue(LibreActivity.this, GlobalConfig.pushKey);
	    			break;
	    		default:
	    		break;
        		}
        }
    };
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_libre);
    	Typeface mFont = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
    	ViewGroup mContainer = (ViewGroup) findViewById(android.R.id.content).getRootView();
        GlobalConfig.setAppFont(mContainer, mFont);
        progressDialog =  new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        category1 = (CheckBox) findViewById(R.id.checked1_libre_category);
        category2 = (CheckBox) findViewById(R.id.checked2_libre_category);
        category3 = (CheckBox) findViewById(R.id.checked3_libre_category);
        category4 = (CheckBox) findViewById(R.id.checked4_libre_category);
        category5 = (CheckBox) findViewById(R.id.checked5_libre_category);
        category6 = (CheckBox) findViewById(R.id.checked6_libre_category);
        category7 = (CheckBox) findViewById(R.id.checked7_libre_category);
        category8 = (CheckBox) findViewById(R.id.checked8_libre_category);
        pushNotActive = (TextView) findViewById(R.id.pushActive_libre);
        valid_button = (Button) findViewById(R.id.button_valid_libre);
        valid_button.setOnClickListener(clickListener);
    	init();
	}
	
	/**
	 * Static so it can be called without an instance; it works on the views bound by the latest
	 * onCreate.
	 */
	public static void init() {
		try {
			// With push off, the boxes still show the stored selection but cannot be changed, and
			// the notice is shown.
			if(GlobalConfig.activatePush) {
				category1.setEnabled(true);
				category2.setEnabled(true);
				category3.setEnabled(true);
				category4.setEnabled(true);
				category5.setEnabled(true);
				category6.setEnabled(true);
				category7.setEnabled(true);
				category8.setEnabled(true);
		    	valid_button.setEnabled(true);
		    	pushNotActive.setVisibility(View.INVISIBLE);
			} else {
				category1.setEnabled(false);
				category2.setEnabled(false);
				category3.setEnabled(false);
				category4.setEnabled(false);
				category5.setEnabled(false);
				category6.setEnabled(false);
				category7.setEnabled(false);
				category8.setEnabled(false);
				valid_button.setEnabled(false);
				pushNotActive.setVisibility(View.VISIBLE);
			}
			// Only ticks boxes: a box whose slot is 0 keeps whatever state it already has.
			if(GlobalConfig.listOfPushs[0] != 0) {category1.setChecked(true);}
			if(GlobalConfig.listOfPushs[1] != 0) {category2.setChecked(true);}
			if(GlobalConfig.listOfPushs[2] != 0) {category3.setChecked(true);}
			if(GlobalConfig.listOfPushs[3] != 0) {category4.setChecked(true);}
			if(GlobalConfig.listOfPushs[4] != 0) {category5.setChecked(true);}
			if(GlobalConfig.listOfPushs[5] != 0) {category6.setChecked(true);}
			if(GlobalConfig.listOfPushs[6] != 0) {category7.setChecked(true);}
			if(GlobalConfig.listOfPushs[7] != 0) {category8.setChecked(true);}
		} catch(Exception e) {
			Log.d("LibreActivity",e.getMessage());
		}
	}
}
