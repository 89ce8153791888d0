/*
 * Receives the provider updates that LocationHelper registers. It copies each non-null fix into
 * the helper and reports it at once with the place names known so far. It then requests a fresh
 * geocode, so the callback fires again once the new names arrive. The provider-state methods do
 * nothing.
 */
package com.gardalix.barter.cache;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class LocationUpdateListener implements LocationListener {

    private LocationHelper helper;

    LocationUpdateListener(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onLocationChanged(Location location) {
        if (null != location) {
            helper.setLatitude(location.getLatitude());
            helper.setLongitude(location.getLongitude());
            helper.callback.onLocation(location.getLatitude(), location.getLongitude(), helper.country, helper.province, helper.city);
            helper.requestAddress();
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {

    }

    @Override
    public final void onProviderEnabled(String provider) {

    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {

    }

}
