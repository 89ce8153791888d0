/*
 * Process-wide holder for the device's position and its place names. The first getInstance builds
 * it: the constructor asks the GPS provider and, when GPS gives no fix and Wi-Fi is available, the
 * network provider, registering LocationUpdateListener for updates. It starts a geocode lookup for
 * any fix it finds. requestAddress sends the coordinates to the server's geocode path, and
 * GeocodeResponseHandler fills country, province and city, saves them to preferences and calls the
 * callback. attachCallback sets that callback and replays the last saved location at once.
 */
package com.gardalix.barter.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.gardalix.barter.util.BarterUtils;

public final class LocationHelper {

    /**
     * Set once by getInstance; the context of that first call is the one kept for all later use.
     */
    private static LocationHelper instance;

    private LocationManager locationManager;

    private Context context;

    /**
     * Stays 0 until a fix is read; the constructor calls requestAddress only once it has a
     * Location.
     */
    private double latitude = 0;

    private double longitude = 0;

    /**
     * Place names are package-visible so GeocodeResponseHandler and LocationUpdateListener read
     * them directly; they start empty.
     */
    String country = "";

    String province = "";

    String city = "";

    /**
     * Null until attachCallback is called.
     */
    LocationCallback callback;

    SharedPreferences prefs;

    private LocationHelper(Context context) {
        this.context = context;
        // The same preferences file that GeocodeResponseHandler writes and attachCallback reads.
        prefs = context.getSharedPreferences("xingchen", Context.MODE_PRIVATE);
        Location location = null;
        try {
            locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            LocationListener listener = new LocationUpdateListener(this);
            // With GPS disabled, no GPS updates are requested and location stays null, which leads
            // to the network fallback below.
            if (!locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                location = null;
            } else {
                if (locationManager.getAllProviders() != null
                        && locationManager.getAllProviders().contains(
                        LocationManager.GPS_PROVIDER)) {
                    // Asks for updates no more often than 1000 ms and 1 m apart, delivered to
                    // LocationUpdateListener.
                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER, 1000, 1.0f,
                            listener);
                }
                // The last GPS fix may be null even with GPS enabled, which also leads to the
                // fallback.
                location = locationManager
                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            // Requires both no GPS fix and a network reported by BarterUtils before Wi-Fi is
            // checked.
            if (null == location
                    && BarterUtils.isNetworkAvailable(context)) {
                // fall back to the network provider only while Wi-Fi is available
                NetworkInfo networkInfo = null;
                if (context != null) {
                    networkInfo = ((ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE))
                            .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                }
                boolean wifiAvailable = networkInfo != null && networkInfo.isAvailable();
                if (wifiAvailable) {
                    if (locationManager
                            .isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        if (locationManager.getAllProviders() != null
                                && locationManager.getAllProviders().contains(
                                LocationManager.NETWORK_PROVIDER)) {
                            // Network updates use a 0 m minimum distance, so movement does not
                            // limit them; only the 1000 ms interval does.
                            locationManager.requestLocationUpdates(
                                    LocationManager.NETWORK_PROVIDER, 1000,
                                    0.0f, listener);
                        }
                        location = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    }
                    if (null != location && callback != null) {
                        callback.onLocation(location.getLatitude(), location.getLongitude(), country, province, city);
                    }
                }
            }
            // Whichever provider gave the fix, its coordinates are stored and a geocode lookup
            // starts; with no fix the helper keeps 0,0 and sends no request.
            if (null != location) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                requestAddress();
            }
        } catch (Throwable t) {
            // Any failure, such as a SecurityException when location permission is missing, is
            // only logged, and the instance stays partly set up.
            t.printStackTrace();
        }
    }

    final void requestAddress() {
        // For example, 31.2 and 121.5 give server_url +
        // /maps/api/geocode/json?latlng=31.2,121.5&sensor=false&language=zh-CN.
        String url = context.getString(com.gardalix.barter.R.string.server_url) + "/maps/api/geocode/json?latlng="
                + latitude + "," + longitude
                + "&sensor=false&language=zh-CN";
        // A new client is made for each call; the reply arrives asynchronously in
        // GeocodeResponseHandler, which writes back into this instance.
        new AsyncHttpClient().get(context, url, new GeocodeResponseHandler(this));

    }

    /**
     * Returns the latitude.
     */
    public final double getLatitude() {
        return latitude;
    }

    /**
     * Sets the latitude.
     */
    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * Only the last attached callback receives later updates; the replay below happens only when
     * both coordinates were saved by an earlier geocode reply.
     */
    public final void attachCallback(LocationCallback callback) {
        this.callback = callback;
        String local_country = prefs.getString("country", "");
        String local_province = prefs.getString("province", "");
        String local_city = prefs.getString("city", "");
        String local_latitude = prefs.getString("latitude", "");
        String local_longitude = prefs.getString("longitude", "");
        if (!TextUtils.isEmpty(local_longitude) && !TextUtils.isEmpty(local_latitude)) {
            // The saved strings come from String.valueOf(double), so Double.valueOf parses them
            // back to the same values.
            this.callback.onLocation(Double.valueOf(local_latitude), Double.valueOf(local_longitude), local_country, local_province, local_city);
        }
    }

    /**
     * Sets the city.
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Returns the longitude.
     */
    public final double getLongitude() {
        return longitude;
    }

    /**
     * Sets the longitude.
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Sets the country.
     */
    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Returns the city.
     */
    public final String getCity() {
        return city;
    }

    /**
     * Sets the province.
     */
    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * Returns the country.
     */
    public final String getCountry() {
        return country;
    }

    /**
     * Returns the province.
     */
    public final String getProvince() {
        return province;
    }

    public interface LocationCallback {
        void onLocation(double latitude, double longitude, String country, String province, String address);
    }

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

}
