/*
 * Location callback that adds longitude and latitude to a shared set of request parameters.
 */
package com.gardalix.barter;

import com.loopj.android.http.RequestParams;
import com.gardalix.barter.cache.LocationHelper;

/**
 * 回调设置参数实现
 */
final class LocationParamsListener implements LocationHelper.LocationCallback {
	private RequestParams params;
	
	LocationParamsListener(RequestParams params) {
		this.params = params;
	}
	
	@Override
	public void onLocation(double latitude, double longitude, String country, String province,
			String city) {
		// Coordinates are added only if the joined place names are not blank: three empty names
		// trim to an empty string and leave the params unchanged.
		String address = (country + " " + province + " " + city).trim();
		if (address.length() > 0) {
			params.put("longitude", Double.valueOf(longitude));
			params.put("latitude", Double.valueOf(latitude));
		}
	}

}
