/*
 * Location callback that fills in the product's coordinates and address and shows that address on
 * screen.
 */
package com.gardalix.barter;

import com.gardalix.barter.cache.LocationHelper;

/**
 * 定位监听
 */
final class ReleaseIdleStep2LocationListener implements LocationHelper.LocationCallback {

	private ReleaseIdleStep2Activity activity;
	
	ReleaseIdleStep2LocationListener(ReleaseIdleStep2Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLocation(double latitude, double longitude, String country,
			String province, String city) {
		String address = country + " " + province + " " + city;
		// The trim check skips the update when every place name is blank, which keeps any earlier
		// address; the untrimmed string is what gets stored.
		if (address.trim().length() > 0) {
			activity.addressView.setText(address);
			activity.product.setLatitude(latitude);
			activity.product.setLongitude(longitude);
			activity.product.setAddress(address);
		}

	}

}
