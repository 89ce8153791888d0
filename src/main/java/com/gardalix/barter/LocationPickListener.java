/*
 * Receives a location fix for the location list. It joins the code, city and district into one
 * space-separated line. If that line has text, it stores the parts on the activity, shows the line
 * and saves the coordinates.
 */
package com.gardalix.barter;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.gardalix.barter.cache.LocationHelper;

final class LocationPickListener implements LocationHelper.LocationCallback {

	private CountryListActivity activity;
	private TextView addressView;
	
	LocationPickListener(CountryListActivity activity, TextView addressView) {
		this.activity = activity;
		this.addressView = addressView;
	}

	@Override
	public final void onLocation(double lat, double lon, String citycode, String city, String district) {
		StringBuilder builder = new StringBuilder();
		builder.append(citycode);
		builder.append(" ");
		builder.append(city);
		builder.append(" ");
		builder.append(district);
		String address = builder.toString();
		// The joined string always contains two spaces, so trimming makes three empty parts count
		// as no location.
		if(address.trim().length() != 0){
			activity.hasLocation = true;
			
			activity.province = citycode;
			activity.city = city;
			activity.district = district;
			addressView.setText(address);
			SharedPreferences prefs = activity.getSharedPreferences("xingchen", Context.MODE_PRIVATE);
			// The coordinates are saved as strings, and commit writes them synchronously.
			prefs.edit().putString("longitude", String.valueOf(lon)).putString("latitude", String.valueOf(lat)).commit(); 
			
		}
	}
}
