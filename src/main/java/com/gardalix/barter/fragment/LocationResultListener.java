/*
 * Stores a location fix for BuyFragment: the coordinates are saved to preferences and added to the
 * pending request parameters.
 */
package com.gardalix.barter.fragment;

import com.loopj.android.http.RequestParams;
import com.gardalix.barter.cache.LocationHelper;

final class LocationResultListener implements LocationHelper.LocationCallback {
	private BuyFragment fragment;
	private RequestParams params;

	LocationResultListener(BuyFragment fragment, RequestParams params) {
		this.fragment = fragment;
		this.params = params;
	}

	@Override
	public void onLocation(double latitude, double longitude, String country, String province,
			String city) {
		String locationString = country + " " + province + " " + city;
		locationString = locationString.trim();
		// A fix counts only if country, province and city are not all blank. For example, three
		// empty strings join to two spaces, trim to empty, and nothing is stored.
		if (locationString.length() != 0) {
			fragment.prefs.edit().putString("longitude", String.valueOf(longitude))
					.putString("latitude", String.valueOf(latitude)).commit();
			params.put("longitude", String.valueOf(longitude));
			params.put("latitude", String.valueOf(latitude));
		}
	}
}
