/*
 * Caches the category list the server returns and reports the load's outcome through the callback.
 * On failure, the "category" preference decides the outcome: a value cached by an earlier success
 * still counts as completion.
 */
package com.gardalix.barter;

import android.content.SharedPreferences;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class CategoryResponseHandler extends AsyncHttpResponseHandler {
    private SharedPreferences preferences;
    private CxApplication.Callback callback;

    CategoryResponseHandler(SharedPreferences preferences, CxApplication.Callback callback) {
        this.preferences = preferences;
        this.callback = callback;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // A cached response still lets the load complete; without one it has failed.
        if (preferences.getString("category", null) != null) {
            this.callback.onComplete();
        } else {
            this.callback.onError();
        }
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // The body is decoded with the platform's default charset and is not parsed here, so the
        // stored value is exactly the response text.
        String content = new String(responseBody);

        // cache the raw category response
        preferences.edit().putString("category", content).commit();
        this.callback.onComplete();
    }
}
