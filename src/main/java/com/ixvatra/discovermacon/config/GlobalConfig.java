package com.ixvatra.discovermacon.config;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;
import android.view.ViewGroup;

import com.ixvatra.discovermacon.activity.LibreActivity;
import com.ixvatra.discovermacon.activity.PushService;
import com.ixvatra.discovermacon.activity.R;
import com.ixvatra.discovermacon.bin.Category;
import com.ixvatra.discovermacon.bin.Place;

import java.util.ArrayList;

/*
 * classe de paramètre globale de l'application
 */
public class GlobalConfig {
	
	/*
	 * Variable contenant les paramètres utile à l'application
	 */
	public static String PREF_PARAM = "SharedPreferences";
	public static String urlWebService = "http://citytrip.example/WebService/WebService.php";
	public static String urlWebServicePush = "http://citytrip.example/WebService/WebServicePush.php";
	public static String uniteSeconde = " sec";
	public static String uniteMinute = " min";
	/**
	 * Only loadParamConfiguration sets these. Before it has run, the units are null and the
	 * factors are 0.
	 */
	public static String unite,unite1000;
	public static double compareKilometre,compareMetre;
	public static Intent servicePushIntent;	
	public static ArrayList<Place> listOfPlaces = new ArrayList<Place>();
	public static ArrayList<Place> listOfPlacesForPush = new ArrayList<Place>();
	public static ArrayList<String> listOfStopPush = new ArrayList<String>();
	/**
	 * There are eight push switches, stored under pushKey plus index 0 to 7. When all are 0, the
	 * push service is stopped.
	 */
	public static Integer[] listOfPushs = new Integer[8];
	
	
	/*
	 * Gestion des préférence utilisateur
	 */
	//Préférence utilisateur KEY 
	public static String choixUniteKey = "ChoixUniteKey";
	public static String activateKey = "ActivatePushKey";
	public static String rayonPushKey = "RayonPushKey";
	public static String tempsPushKey = "TempsPushKey";
	public static String pushKey = "PushKey";
	public static String stopPushKey = "StopPushKey";
	
	//Préférence utilisateur Value
	public static int choixUnite;
	public static boolean activatePush;
	public static int rayonPush;
	public static int tempsPush;
	
	/*
	 * Gestion des catégories
	 */
	public static ArrayList<Category> getCategoryList(Context context) {
			
			// Each call builds a new list with ids 1 to 8 in this fixed order. The labels come
			// from string resources.
			Category culture_histoire = new Category(context.getResources().getString(R.string.category1),1);
			Category sport_loisir = new Category(context.getResources().getString(R.string.category2),2);
			Category hebergement = new Category(context.getResources().getString(R.string.category3),3);
			Category restaurant = new Category(context.getResources().getString(R.string.category4),4);
			Category vin = new Category(context.getResources().getString(R.string.category5),5);
			Category produit_terroir = new Category(context.getResources().getString(R.string.category6),6);
			Category artisan_commercant = new Category(context.getResources().getString(R.string.category7),7);
			Category divertissement = new Category(context.getResources().getString(R.string.category8),8);
			
			
			ArrayList<Category> list = new ArrayList<Category>();
			list.add(culture_histoire);
			list.add(sport_loisir);	
			list.add(hebergement);
			list.add(restaurant);
			list.add(vin);
			list.add(produit_terroir);
			list.add(artisan_commercant);
			list.add(divertissement);			

			return list;
	}
	
	/*
	 * Chargement des préférences
	 */
	public static final void loadParamConfiguration(Context context){
		// This reloads every static setting from preferences and starts or stops the push service.
		// Every setter calls it after committing. Exceptions are only logged, so a failure partway
		// leaves later fields at their previous values.
		try {
			//on récupére la préférence Partagé
			  SharedPreferences settings = context.getSharedPreferences(PREF_PARAM, Context.MODE_PRIVATE);
			  
			  //on rempli notre configuration
			  //choix de l'unité
			  choixUnite = settings.getInt(choixUniteKey, 2);
			  // Only the value 1 selects yards and miles. The default 2, or any other value, gives
			  // metres and kilometres.
			  if(choixUnite==1){				  
				  // These factors convert metres to yards and kilometres to miles.
				  compareMetre = 1.0936133d;
				  compareKilometre = (0.621371192d);
				  unite = " yd"; 
				  unite1000 = " MI";
			  }else{				  
				  compareMetre = 1d;
				  compareKilometre = 1d;
				  unite = " m";  				  
				  unite1000 = " km";
				  
			  }
			  //choix pour push
			  for(int i=0;i<8;i++){			  
				  listOfPushs[i]=settings.getInt(pushKey+ String.valueOf(i), 0);
			  }
			  
			  //ajout des préférence sur le rayons des push
			  rayonPush = settings.getInt(rayonPushKey, 10000);
			  tempsPush = settings.getInt(tempsPushKey, 60);			  
			  //initialisation du service des notifications push  
			  servicePushIntent = new Intent(context, PushService.class);
			  // chargement de la liste de notifications à ne plus afficher
			  listOfStopPush = loadArray(stopPushKey,context);
			  //valeur par défaut du push
			  activatePush = settings.getBoolean(activateKey, false);	  		  
			  if(activatePush){
				  // The service runs only when push is enabled and at least one switch is
				  // non-zero.
				  if(listOfPushs[0]==0 && listOfPushs[1]==0 && listOfPushs[2]==0 && listOfPushs[3]==0 && listOfPushs[4]==0 && listOfPushs[5]==0 && listOfPushs[6]==0 && listOfPushs[7]==0){
					  context.stopService(servicePushIntent);
				  }else{
					  context.startService(servicePushIntent);
				  }				  
			  }else{				  
				  context.stopService(servicePushIntent);
			  }
			  LibreActivity.init();
			  
		  } catch (Exception e) {
		      Log.i("loadParamConfiguration", "Exception e: "+e);
		  }
	}
	
	
	/**
	 * The value is committed synchronously, then every static setting is reloaded from
	 * preferences.
	 */
	public static void setParameterKeyAndValue(Context context, String key,int userChoise ){
		try{
			//on récupére la préférence Partagé en mode lecture et ecriture
			 SharedPreferences settings = context.getSharedPreferences(PREF_PARAM, Context.MODE_PRIVATE);
			 SharedPreferences.Editor editor = settings.edit();			 
			 //on enregistre la nouvel info sur l'unité s'il sagit de l'unité
			 editor.putInt(key, userChoise);			 
			 // on valide l'enregistrement
			 editor.commit();			 
			 loadParamConfiguration(context);
			 
	  } catch (Exception e) {
	      Log.i("setParameterKeyAndValue", "Exception e = "+e);
	  }
	}
	
	/**
	 * This saves the current listOfPushs contents, so callers change the array first. A null entry
	 * throws on unboxing before commit, the error is only logged, and nothing is saved.
	 */
	public static void setParameterKeyAndValue(Context context, String key){
		try{
			//on récupére la préférence Partagé en mode lecture et ecriture
			 SharedPreferences settings = context.getSharedPreferences(PREF_PARAM, Context.MODE_PRIVATE);
			 SharedPreferences.Editor editor = settings.edit();			 
			 //on enregistre tout les switch pour les choix des push 
			 for(int i=0;i<8;i++){
				 editor.putInt(key+String.valueOf(i), listOfPushs[i]);
			 }
			 // on valide l'enregistrement
			 editor.commit();			 
			 loadParamConfiguration(context);
			 
	  } catch (Exception e) {
	      Log.i("setParameterKeyAndValue", "Exception e = "+e);
	  }
	}
	
	
	public static void setParameterKeyAndValue(Context context, String key,boolean userChoise ){
		try{
			 SharedPreferences settings = context.getSharedPreferences(PREF_PARAM, Context.MODE_PRIVATE);
			 SharedPreferences.Editor editor = settings.edit();
			 editor.putBoolean(key, userChoise);
			 editor.commit();
			 loadParamConfiguration(context);
	  } catch (Exception e) {
	      Log.i("setParameterKeyAndValue", "Exception e = "+e);
	  }
	}
	
	/**
	 * This returns "" when the key is missing or on any error, including a key stored as int or
	 * boolean.
	 */
	public static String getParameterByKey(Context context, String key){
		String result="";
		try{
			 //on récupére la préférence Partagé en mode lécture
			  SharedPreferences settings = context.getSharedPreferences(PREF_PARAM, Context.MODE_PRIVATE);
			  //on récupére la valeur dans les préférences
			  result = settings.getString(key, "");
		  } catch (Exception e) {
		      Log.i("setParameterKeyAndValue", "Exception e = "+e);
		      
		  }
		return result;
	}
	
	/*
	 * Fonctions utile pour l'enegistrement des préférences
	 */
	// sauvegarde d'un tableau dans la mémoire
	public static boolean saveArray(ArrayList<String> array, String arrayName, Context context) {  
	    SharedPreferences prefs = context.getSharedPreferences(PREF_PARAM, Context.MODE_PRIVATE);			  
	    SharedPreferences.Editor editor = prefs.edit();  
	    // The size goes under name_size and each item under name_i. Items left over from a longer
	    // earlier save stay stored, but loadArray ignores them because it reads only up to the
	    // size.
	    editor.putInt(arrayName +"_size", array.size());  
	    for(int i=0;i<array.size();i++)  
	        editor.putString(arrayName + "_" + i, array.get(i));  
	    boolean result = editor.commit();
	    //on rafraichit les préférences
	    loadParamConfiguration(context);
	    return result; 

	}  

	//chargement d'un tableau dans la mémoire
	public static ArrayList<String> loadArray(String arrayName, Context mContext) {  
	    SharedPreferences prefs = mContext.getSharedPreferences(PREF_PARAM, Context.MODE_PRIVATE);  
	    int size = prefs.getInt(arrayName + "_size", 0);  
	    ArrayList<String> array = new ArrayList<String>(size);  
	    // A missing item reads as an empty string.
	    for(int i=0;i<size;i++)  
	    	array.add(prefs.getString(arrayName + "_" + i, "")); 
	    return array; 
	} 

	//fonction qui permet de vider un tableau
	public static boolean reinitialiseArray(String arrayName, Context context) {  
		SharedPreferences prefs = context.getSharedPreferences(PREF_PARAM, Context.MODE_PRIVATE);			  
		SharedPreferences.Editor editor = prefs.edit(); 
		// The old size is read before zeroing so that every old item key is removed, since
		// putString with null removes the key. Only the in-memory listOfStopPush is reset here,
		// and nothing is reloaded.
		ArrayList<String> array = loadArray(arrayName, context);
		editor.putInt(arrayName +"_size", 0);  
		for(int i=0;i<array.size();i++)  
			editor.putString(arrayName + "_" + i, null);  
		listOfStopPush = new ArrayList<String>(); 
		return editor.commit(); 	 	
	}  

	// ne modifie aucune police pour le moment
	public static final void setAppFont(ViewGroup mContainer, Typeface mFont){
	}


}
