package com.ixvatra.discovermacon.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvatra.discovermacon.bin.Place;
import com.ixvatra.discovermacon.config.GlobalConfig;

/**
 * Classe représentant notre Lieu dans le cadre d'un itinéraire choisi par l'utilisateur.
 * Cette activité est composée d'une WebView pointant sur le lieu choisi et de différents boutons.
 * Au premier chargement de la page on récupère l'objet Place choisi par l'utilisateur via l'intent. On set ensuite les différents éléments avec les valeurs de Place. Puis on affiche ces éléments.
 */

public class PlaceActivity extends Activity {

	private TextView societe_single_place = null;
    private TextView description_single_place = null;
    private Button call_single_place = null;
    private Button navigation_single_place = null;
    private Button back = null;
    private WebView map_single_place = null;
    private Place singlePlace = null;
    private String urlWeb = "";
    private int parentCategory = 0;
    
    
    
	/**
	 * Shows one place: its name and description, and a map of its address in the WebView, with
	 * back, call and navigation buttons. If either extra is missing, the map and the action
	 * buttons are hidden.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_place);
		
		// ---- police de l'application
		Typeface mFont = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
		// The root view is passed so that setAppFont receives this screen's whole view tree.
		ViewGroup mContainer = (ViewGroup) findViewById(android.R.id.content)
			.getRootView();
		GlobalConfig.setAppFont(mContainer, mFont);
	
		
		// ---- on regarde si des objets sont associés au Bundle
		Bundle objetbunble = getIntent().getExtras();
		
		
		// Both extras must be present. If either is missing, singlePlace stays null and the else
		// branch below hides the place-specific views.
		if(objetbunble != null && objetbunble.containsKey("place") && objetbunble.containsKey("category")){	
			singlePlace = (Place) getIntent().getSerializableExtra("place"); // de Serializable à Place
			// category arrives as a String holding an integer, and parseInt throws
			// NumberFormatException if it is not one. The value 0 means there is no parent
			// category and decides where back leads.
			parentCategory = Integer.parseInt(getIntent().getStringExtra("category"));
		}
        else{
        	singlePlace = null;
        	Log.d("error", "bundle NULL");
        }
        
        
        // ---- on récupère nos éléments
		societe_single_place = (TextView) findViewById(R.id.societe_single_place);
        description_single_place = (TextView) findViewById(R.id.description_single_place);

    	call_single_place = (Button) findViewById(R.id.call_single_place);
    	// The call and navigation cases read singlePlace without a null check. onCreate hides both
    	// buttons when it is null.
    	call_single_place.setOnClickListener(clickListener);
    	
    	navigation_single_place = (Button) findViewById(R.id.navigation_single_place);
    	navigation_single_place.setOnClickListener(clickListener);
    	
    	map_single_place = (WebView) findViewById(R.id.map_single_place);
    	map_single_place.setOnClickListener(clickListener);
    	
    	back = (Button) findViewById(R.id.back_single_place);
    	back.setOnClickListener(clickListener);
    	
   
        // ---- On set les différents éléments avec les valeurs récupéré du bundle
        if(singlePlace != null){
        	societe_single_place.setText(singlePlace.getName());
            description_single_place.setText(singlePlace.getDescription());
            
            // on formate notre adresse pour la passer dans l'URL
            String adress = singlePlace.getAddress().replace("%", "%25").replace("&", "%26").replace("#", "%23").replace("+", "%2B").replace(" ", "+");
            // Spaces are turned into '+', and the characters that would end the value escaped, so the
            // address forms one query value, e.g. "1 rue X" gives q=1+rue+X.
            urlWeb = "https://maps.google.fr/maps?q=" + adress + "&hl=fr&ie=UTF8";
            
            // on load à partir de cette URL dans la WebView
            map_single_place.getSettings().setJavaScriptEnabled(true);
            map_single_place.loadUrl(urlWeb);

        }
        // si on est ici c'est qu'il y a une erreur, null
        else{
        	// The back button stays visible so the user can still leave this screen.
        	societe_single_place.setText("");
        	map_single_place.setVisibility(View.INVISIBLE);
        	call_single_place.setVisibility(View.INVISIBLE);
        	navigation_single_place.setVisibility(View.INVISIBLE);
        	Toast.makeText(PlaceActivity.this, getResources().getString(R.string.error_no_single_place_selected), Toast.LENGTH_SHORT).show();
        }

	}
	
	  /**
     * gère les boutons retour, appel et navigation
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
    	
		@Override
		public void onClick(View v) {
			
			
			switch(v.getId()) {

			 /* taper sur le bouton back
			 */
			case R.id.back_single_place:
				
				// A parentCategory of 0 returns to NotificationActivity; any other value returns
				// to Itineraire2Activity. finish() only schedules the close, so startActivity
				// still runs, and this screen does not stay in the back stack.
				Intent Itineraire2Intent =null;
				
				// sans catégorie parente, le bouton back renvoit vers NotificationActivity
				if(parentCategory == 0){
					Itineraire2Intent = new Intent(PlaceActivity.this, NotificationActivity.class);
                    finish();
                    startActivity(Itineraire2Intent);
				}
				// sinon, il renvoit à Itineraire2Activity
				else{
					Bundle objetbunble = new Bundle();
	                // Records PlaceActivity as the origin in the extras handed to
	                // Itineraire2Activity.
	                objetbunble.putString("prevActivity", "PlaceActivity");
	                Itineraire2Intent = new Intent(PlaceActivity.this, Itineraire2Activity.class);
	                Itineraire2Intent.putExtras(objetbunble);
	                finish();
	                startActivity(Itineraire2Intent);
				}
                
				break;
			
			/* taper sur le bouton d'appel
			 * si le numéro du lieu est vide, un toast informe qu'on ne peut pas appeler
			 * sinon, un logcat note le numero de téléphone, et un système d'appel téléphonique est activé.
			 */
			case R.id.call_single_place:
				
				if(!"".equals(singlePlace.getPhone())){
					Log.d("phoneTel:",singlePlace.getPhone());
					// ACTION_CALL dials straight away instead of opening the dialer, and it needs
					// the CALL_PHONE permission.
					Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + singlePlace.getPhone()));
					startActivity(callIntent);
				}
				else{
					Toast.makeText(PlaceActivity.this, getResources().getString(R.string.error_no_phone_single_place), Toast.LENGTH_SHORT).show();
				}
				
				
				break;	
				
			case R.id.navigation_single_place:
				
				if(!"".equals(singlePlace.getAddress())){
					// geo:0,0?q= asks a map app to search for the address instead of centring on
					// coordinates. Here the address is passed as stored, without the '+'
					// substitution.
					Intent navigationIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("geo:0,0?q="+singlePlace.getAddress())); 
					startActivity(navigationIntent);
				}
				else {
					Toast.makeText(PlaceActivity.this, getResources().getString(R.string.error_no_adress_single_place), Toast.LENGTH_SHORT).show();
				}
				
				
				break;	
				
			}
		}

	};

		
}
