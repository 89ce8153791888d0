/*
 * A lazily created, process-wide holder for a single RongIM location callback, so one component
 * can store it and another can fetch it later. Setting a new callback replaces the previous one.
 */
package com.gardalix.barter;

import io.rong.imkit.RongIM;

public final class LocationCallbackManager {
	
	private RongIM.LocationProvider.LocationCallback locationCallback;
	
	private static LocationCallbackManager instance;
	
	private LocationCallbackManager() {
		// 私有构造方法
	}
	
	public static LocationCallbackManager getInstance() {
		if(instance == null) {
			instance = new LocationCallbackManager();
		}
		return instance;
	}

	public final void setLocationCallback(RongIM.LocationProvider.LocationCallback locationCallback) {
		this.locationCallback = locationCallback;
	}

	public final RongIM.LocationProvider.LocationCallback getLocationCallback() {
		return locationCallback;
	}

}
