package com.ixvatra.discovermacon.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.Toast;

import com.ixvatra.discovermacon.config.GlobalConfig;

/**
 * Hosts the three tabs and requests a single position fix. The fix is kept in the static
 * currentLocation so other activities can read it. Updates are removed after the first callback,
 * when the provider is disabled or when the activity is destroyed, so the 60000 ms interval in
 * obtenirPosition never triggers a second request.
 */
public class MainActivity extends TabActivity implements LocationListener {
	
	/*ATTRIBUTS*/
	//Permet de gérer les onglets
	private TabHost tabHost;
	//Définissent les différents onglets
    private TabSpec tabLibre;
    private TabSpec tabItineraire;
    private TabSpec tabParams;
    //La position courante
    public static Location currentLocation;
    //Provider de la position
    public static String sourceOfNetwork = LocationManager.NETWORK_PROVIDER;
    //Gestionnaire de position
    private LocationManager localisationManager;

    @Override
    public void onCreate(final Bundle savedInstanceState){
        // The title-bar progress feature must be requested before setContentView;
        // requestWindowFeature throws if it is called afterwards.
        super.onCreate(savedInstanceState);
        //On active l'ext sur la barre de titre pour afficher les ProgressBar
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        //On associe au layout
        setContentView(R.layout.activity_main);
        //Le service de push connaît l'activité principale
        PushService.setMainActivity(this);
        
        //Initialisation du gestionnaire de position
        localisationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //On choisit le meilleur provider disponible
        sourceOfNetwork = localisationManager.getBestProvider(new Criteria(), false);

		//Tentative d'obtention de la position courante
		obtenirPosition();
        
		//Chargement des paramètres de l'application -> à réaliser à chaque lancement de l'appli'
		GlobalConfig.loadParamConfiguration(this);

		//Création des intent pour pouvoir initialiser les tabhost
        Intent tabLibreIntent = new Intent(this, LibreActivity.class);
        // Each tab runs its own activity, started from these intents.
        Intent tabitIntent = new Intent(this, ItineraireActivity.class);
        Intent tabParamsIntent = new Intent(this, ParamsActivity.class);

        //Récupération du Tab Host
	    tabHost = getTabHost(); 

	    //Définition des onglets
        tabLibre = tabHost.newTabSpec("un")
        		.setIndicator(this.getResources().getString(R.string.libre_onglet), this.getResources().getDrawable(R.drawable.tab_design_libre))
                .setContent(tabLibreIntent);
        // Tabs are indexed in the order they are added: 0 libre, 1 itinéraire, 2 paramètres. The
        // "currentActivity" extra read below is used as this index.
        tabHost.addTab(tabLibre);
	    
        tabItineraire = tabHost.newTabSpec("deux")
        		.setIndicator(this.getResources().getString(R.string.itineraire_onglet), this.getResources().getDrawable(R.drawable.tab_design_itineraire))
                .setContent(tabitIntent);
        tabHost.addTab(tabItineraire);
        
        tabParams = tabHost.newTabSpec("trois")
        		.setIndicator(this.getResources().getString(R.string.parametre_onglet), this.getResources().getDrawable(R.drawable.tab_design_parametres))
                .setContent(tabParamsIntent);
	    tabHost.addTab(tabParams);
	    
	    //Récupération d'un objet qui masque les différentes variables inclues dans le bundle
	    Bundle objetbunble = getIntent().getExtras();        
	    // Extras are null on a normal launch, so the first tab stays selected. "currentActivity"
	    // must hold a decimal string such as "0"; anything else makes parseInt throw
	    // NumberFormatException.
	    if(objetbunble !=null){
			//Permet de savoir que l'on provient de l'index
			if(objetbunble.containsKey("currentActivity")){
				//On cast la variable contenue dans le bundle
				String currentActivity = getIntent().getStringExtra("currentActivity");
		        //On définit l'onglet courant, d'après la valeur transmise dans le bundle
				tabHost.setCurrentTab(Integer.parseInt(currentActivity));
			}
		}    
        
    }
    
	/**
	 * Permet d'obtenir la position courante, le résultat est traité par la méthode onLocationChanged
	 */
	public void obtenirPosition(){
		// On active l' indeterminateProgress
		setProgressBarIndeterminateVisibility(true);
		//On requet l'obtention de la location courante
		localisationManager.requestLocationUpdates(sourceOfNetwork, 60000, 0, this);
	}

	/**
	 * Une fois l'activité détruite, on ne demande plus la position si elle n'est pas encore arrivée
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		localisationManager.removeUpdates(this);
	}


	/** 
     * Rappel de onLocationChanges, il permet de mettre à jour la position courante si elle a été modifié
	 * et de mettre à jour l'état de la liste des itinéraires
	 **/
	@Override
	public void onLocationChanged(final Location location) {
		//On désactive l'indeterminate porgress
		setProgressBarIndeterminateVisibility(false);
		//On met à jour la position courante
		currentLocation = location;
		//Si la position courante est nulle
		if(currentLocation==null){
			//On test si la liste des itinéraire est activé et on la désactive par sécu
			if(ItineraireActivity.liste_itineraire !=null){
				// Only liste_itineraire is null-checked, yet avertissement_itineraire is used
				// under the same check, so both are expected to be set together.
				ItineraireActivity.liste_itineraire.setEnabled(false);
				//On la désactive de toute façon pour le moment
				ItineraireActivity.liste_itineraire.setEnabled(false);
				//Alors on affiche un warning
				ItineraireActivity.avertissement_itineraire.setText(R.string.avertissement_itineraire);
				//En rouge
				ItineraireActivity.avertissement_itineraire.setTextColor(Color.RED);
			}

		}else{
			//Si la position courante n'est pas nulle
			if(ItineraireActivity.liste_itineraire !=null){
				//On active la liste
				ItineraireActivity.liste_itineraire.setEnabled(true);

				//On affiche le texte
				ItineraireActivity.avertissement_itineraire.setText(R.string.locationok_itineraire);
				//En bleu
				ItineraireActivity.avertissement_itineraire.setTextColor(Color.BLUE);
			}
		}
		//On libère le manager, l'obtention de la position est réalisé avec succés
		localisationManager.removeUpdates(this);		
	}

	/**
	 * Permet de réagir à la désactivation surpise du gps
	 **/
	@Override
	public void onProviderDisabled(final String provider) {
		Toast.makeText(this, String.format(getResources().getString( R.string.no_network)),Toast.LENGTH_SHORT).show();
		// No fix arrives after this until obtenirPosition is called again. currentLocation keeps
		// its previous value, which may be null.
		localisationManager.removeUpdates(this);
	}

	/** INUTILE **/
	@Override
	public void onProviderEnabled(final String provider) {}

	/** INUTILE **/
	@Override
	public void onStatusChanged(final String provider, final int status, final Bundle extras) {}
}
