package com.ixvatra.discovermacon.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

public class Localisation implements LocationListener {
    private LocationManager lManager;
    private Location location;
    private String source = "";

    public Localisation(Context context) {
        lManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        setSource();
        Log.d("source", source);
        obtenirPosition(context);
        location = getLocation();
        // la position n'est connue qu'après le premier appel à onLocationChanged()
        Log.d("localisation", String.valueOf(location));
    }

    // On appelle cette méthode pour demander des mises à jour de la position au provider choisi
    private void obtenirPosition(Context context) {

        lManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // appel absolument indispensable pour forcer l'appel à onLocationChanged()
        // sans provider actif il n'y a rien à demander, et la position reste inconnue
        if (!source.isEmpty()) {
            lManager.requestLocationUpdates(source, 60000, 0, this);
        }
    }

    /**
     * GPS wins whenever it is enabled. Otherwise the last enabled non-GPS provider in the list is
     * kept, and with no enabled provider the source stays empty.
     */
    private void setSource() {
        // lister les providers actifs sur le téléphone
        // si GPS activé c'est lui qui sera pris en compte
        // sinon ce sera un autre provider actif
        List<String> lesProviders = lManager.getProviders(true);
        for (String fournisseur : lesProviders) {
            if (LocationManager.GPS_PROVIDER.equals(fournisseur)) {
                this.source = fournisseur;
            }
        }
        if (this.source.isEmpty()) {
            for (String fournisseur : lesProviders) {
                if (!LocationManager.GPS_PROVIDER.equals(fournisseur)) {
                    this.source = fournisseur;

                }
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.i("Tuto géolocalisation", "La position a changé.");
        this.location = location;
        // Updates stop after the first fix, so only one position is ever stored per instance.
        lManager.removeUpdates(this);
    }

    @Override
    public void onProviderDisabled(String fournisseur) {
        Log.i("Tuto géolocalisation", "La source a été désactivé");
        // Once the provider is disabled no fix can follow, so the location keeps whatever it held.
        lManager.removeUpdates(this);

    }

    @Override
    public void onStatusChanged(String fournisseur, int cnt, Bundle transmis) {
    }


    /**
     * Returns null until the first fix arrives. After that it keeps the same value, since updates
     * are removed.
     */
    public Location getLocation() {
        return location;
    }

    public LocationManager getManager() {
        return lManager;
    }

    @Override
    public void onProviderEnabled(String provider) {

    }
}
