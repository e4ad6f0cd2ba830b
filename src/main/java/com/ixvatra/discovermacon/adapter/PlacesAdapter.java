/*
 * Supplies the rows of the place list: each Place becomes a row with its upper-cased name, its
 * address and its distance with unit. It reuses the place_itineraire row layout and the same
 * ViewHolder recycling as the notification adapter. It also loads the Roboto-Bold face from the
 * app assets and passes it to GlobalConfig.setAppFont each time a row is bound.
 */
package com.ixvatra.discovermacon.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvatra.discovermacon.activity.R;
import com.ixvatra.discovermacon.bin.Place;
import com.ixvatra.discovermacon.config.GlobalConfig;

import java.util.List;

/*
 * Classe qui implente le adaptateur de la liste de places
 */
public class PlacesAdapter extends BaseAdapter{

	//on crée la liste vue
	private List<Place> listOfPlaces;
	private LayoutInflater inflater;
	/**
	 * Created once in the constructor so the font asset is not read again for each row.
	 */
	private Typeface mFont;

	
	public PlacesAdapter(Context context, List<Place> listPlaces){
		this.listOfPlaces = listPlaces;
		this.inflater = LayoutInflater.from(context);
		// The Roboto-Bold.ttf file has to be present in the assets folder.
		this.mFont = Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");

	}

	@Override
	public int getCount() {
		return listOfPlaces.size();
	}

	@Override
	public Place getItem(int position) {
		return listOfPlaces.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is only the position, not anything stored in the Place.
		return position;
	}

	@SuppressWarnings("static-access")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;		
		
		if(convertView == null){
			holder=new ViewHolder();
			convertView = inflater.inflate(R.layout.place_itineraire, null);
			holder.societe_place = (TextView) convertView.findViewById(R.id.societe_place_itineraire);
			holder.adresse_place = (TextView) convertView.findViewById(R.id.adresse_place_itineraire);
			holder.distance_place = (TextView) convertView.findViewById(R.id.distance_place_itineraire);			
			convertView.setTag(holder);
		}
		else
		{
			holder=(ViewHolder)convertView.getTag();
		}

		// This passes the parent list, not the row, and runs on every bind; setAppFont currently
		// has an empty body in GlobalConfig, so no face is applied here.
		GlobalConfig.setAppFont(parent, mFont);

		holder.societe_place.setText(listOfPlaces.get(position).getName().toUpperCase());
		holder.adresse_place.setText(listOfPlaces.get(position).getAddress());
	    // The number string and the unit are joined directly because the unit starts with a space,
	    // giving for example "2.5 km".
	    holder.distance_place.setText(listOfPlaces.get(position).getDistance()+listOfPlaces.get(position).getUnite());

		return convertView;
	}


	private class ViewHolder{
		TextView societe_place;
		TextView adresse_place;
		TextView distance_place;
	}
	
	
}
