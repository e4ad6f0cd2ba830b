/*
 * Binds a list of Place objects to list rows, each showing the place name in upper case, its
 * address and its distance followed by its unit. Rows are inflated from the place_itineraire
 * layout only when no view is offered for reuse, and a ViewHolder cached in the view tag means
 * each findViewById runs once per inflated row.
 */
package com.ixvatra.discovermacon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvatra.discovermacon.activity.R;
import com.ixvatra.discovermacon.bin.Place;

import java.util.List;

public class NotificationPlaceAdapter extends BaseAdapter{

	//on crée la liste vue
	private List<Place> listOfPlaces;
	private LayoutInflater inflater;
	
	public NotificationPlaceAdapter(Context context, List<Place> listPlaces){
		this.listOfPlaces = listPlaces;
		inflater = LayoutInflater.from(context);	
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
		// The id is just the position, so an id only matches its place while the list keeps its
		// order.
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
			// A recycled view already carries the holder set when it was inflated, so no lookup by
			// id is repeated.
			holder=(ViewHolder)convertView.getTag();
		}    		
		
		holder.societe_place.setText(listOfPlaces.get(position).getName().toUpperCase());
		holder.adresse_place.setText(listOfPlaces.get(position).getAddress());
	    // Place already holds the distance as a string and the unit with its leading space, so
	    // this gives text such as "929 yd".
	    holder.distance_place.setText(listOfPlaces.get(position).getDistance()+listOfPlaces.get(position).getUnite());
    	
		return convertView;
	}


	private class ViewHolder{
		TextView societe_place;
		TextView adresse_place;
		TextView distance_place;		
	}

}
