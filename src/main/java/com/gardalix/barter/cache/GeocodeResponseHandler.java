/*
 * Turns a reverse-geocoding JSON reply into country, province and city on a LocationHelper. It
 * caches those names with the coordinates in the helper's preferences, then reports everything
 * through the helper's callback. On HTTP failure the callback still gets the coordinates, with
 * empty place names.
 */
package com.gardalix.barter.cache;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class GeocodeResponseHandler extends AsyncHttpResponseHandler {

    GeocodeResponseHandler(LocationHelper helper) {
        this.helper = helper;
    }

    private LocationHelper helper;

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
        // Coordinates still reach the callback when naming fails, so the caller keeps the fix it
        // already has.
        helper.callback.onLocation(helper.getLatitude(), helper.getLongitude(), "", "", "");
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        try {
            JSONObject object = new JSONObject(new String(bytes));
            JSONArray array = object.optJSONArray("results");
            // Every result and every component is scanned, so a later match overwrites an earlier
            // one with the same type list.
            for (int i = 0; i < array.length(); i++) {
                JSONObject result = array.optJSONObject(i);
                JSONArray components = result.optJSONArray("address_components");
                for (int j = 0; j < components.length(); j++) {
                    JSONObject component = components.optJSONObject(j);
                    JSONArray types = component.optJSONArray("types");
                    // The types array is compared by its JSON text, so a match needs exactly these
                    // types in this order; ["political","country"] would not match.
                    String type = types.toString();
                    if ("[\"country\",\"political\"]".equals(type)) {
                        helper.setCountry(component.optString("long_name"));
                    }
                    if ("[\"locality\",\"political\"]".equals(type)) {
                        // Note the mapping: locality is stored as province, and
                        // sublocality_level_1 below is stored as city.
                        helper.setProvince(component.optString("long_name"));
                    }
                    if ("[\"sublocality_level_1\",\"sublocality\",\"political\"]".equals(type)) {
                        helper.setCity(component.optString("long_name"));
                    }
                }
            }
            // commit writes synchronously; names not found in this reply keep whatever the helper
            // held before, and the coordinates are saved as String.valueOf text.
            helper.prefs.edit().putString("country", helper.country).putString("province", helper.province)
                    .putString("city", helper.city).putString("latitude", String.valueOf(helper.getLatitude()))
                    .putString("longitude", String.valueOf(helper.getLongitude())).commit();
            helper.callback.onLocation(helper.getLatitude(), helper.getLongitude(), helper.country, helper.province, helper.city);
        } catch (JSONException e) {
            // A malformed body is only logged, and the callback is not called in that case.
            e.printStackTrace();
        }
    }
}
