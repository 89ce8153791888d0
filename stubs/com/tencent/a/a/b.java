package com.tencent.a.a;

/**
 * Stand-in for the Tencent (SOSO) location fix, under its obfuscated name: a() is the provider,
 * b() the latitude and c() the longitude, in degrees.
 */
public class b {

    private final String provider;
    private final double latitude;
    private final double longitude;

    public b(String provider, double latitude, double longitude) {
        this.provider = provider;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String a() {
        return provider;
    }

    public double b() {
        return latitude;
    }

    public double c() {
        return longitude;
    }
}
