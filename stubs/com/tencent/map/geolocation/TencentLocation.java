package com.tencent.map.geolocation;

/**
 * Stand-in for the Tencent location fix: the provider, and the latitude and longitude in degrees.
 */
public class TencentLocation {

    private final String provider;
    private final double latitude;
    private final double longitude;

    public TencentLocation(String provider, double latitude, double longitude) {
        this.provider = provider;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getProvider() {
        return provider;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
