/*
 * Feeds a ListView with categories: getCount and getItem read the list handed to the constructor,
 * and getView fills one row's TextView with the label of the Category at that position.
 */
package com.ixvatra.discovermacon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvatra.discovermacon.activity.R;
import com.ixvatra.discovermacon.bin.Category;

import java.util.ArrayList;

/*
 * Classe qui implémente l'adaptateur de la liste des catégories
 */
public class ItineraireAdapter extends BaseAdapter {

	//on crée la liste vue
	private ArrayList<Category> listOfCategory;
	private LayoutInflater inflater;

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to it show up in
	 * getCount and getView.
	 */
	public ItineraireAdapter(Context context, ArrayList<Category> listCategory) {
		this.listOfCategory = listCategory;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listOfCategory.size();
	}

	@Override
	public Category getItem(int position) {
		return listOfCategory.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes whenever the list's order does.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Une ligne recyclée garde son TextView, seule la ligne neuve est gonflée
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.item_itineraire, null);
		}
		// The lookup runs on every call, for recycled and new rows alike, because no reference to
		// the TextView is kept on the row.
		TextView category_itineraire = (TextView) convertView.findViewById(R.id.category_itineraire);
		category_itineraire.setText(listOfCategory.get(position).getLabel());
		return convertView;
	}
}
