/*
 * Builds each backend URL from the server_url string resource plus the interface's sub-URL, and
 * posts the request through one static AsyncHttpClient, so every call shares the same client
 * settings. The overload that takes a Context stores the application context, and the overload
 * without one reuses it. get skips the base URL and fetches a full address.
 */
package com.gardalix.barter.http.proxy;

import android.content.Context;

import com.gardalix.barter.R;
import com.gardalix.barter.http.CxInterface;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Sends every backend call to {@code <server_url>/<subUrl>} through one shared client. The calls
 * without a Context use the application context kept from the first call that had one.
 */
public class HttpProxy {
	private static final AsyncHttpClient client = new AsyncHttpClient();
	private static Context appContext;

	public static void request(Context context, CxInterface api, RequestParams params, AsyncHttpResponseHandler handler) {
		// The application context is kept rather than the caller, so the static field does not
		// hold on to a screen.
		appContext = context.getApplicationContext();
		client.post(context, appContext.getString(R.string.server_url) + "/" + api.getSubUrl(), params, handler);
	}

	public static void request(CxInterface api, RequestParams params, AsyncHttpResponseHandler handler) {
		// appContext is null until the Context overload has run at least once.
		request(appContext, api, params, handler);
	}

	public static void get(String url, AsyncHttpResponseHandler handler) {
		client.get(url, handler);
	}
}
