/*
 * Handles the reply to the access-token request that WXEntryActivity sends. It reads access_token
 * and openid from the JSON body, then requests /sns/userinfo on the configured server with both
 * values, passing the openid on to a UserInfoHandler. If the body is not valid JSON, the chain
 * stops after printing the stack trace.
 */
package com.gardalix.barter.wxapi;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.gardalix.barter.http.proxy.HttpProxy;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class AccessTokenHandler extends AsyncHttpResponseHandler {

	private WXEntryActivity activity;

	AccessTokenHandler(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {

	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		String json = new String(responseBody);
		try {
			JSONObject object = new JSONObject(json);
			// optString returns an empty string for a missing key, so a reply that is an error
			// still produces a userinfo request with empty parameters.
			String accessToken = object.optString("access_token");
			String refreshToken = object.optString("refresh_token");
			String expires = object.optString("expires_in");
			String openId = object.optString("openid");
			
			HttpProxy proxy = new HttpProxy();
			
			StringBuilder builder = new StringBuilder();
			builder.append(activity.getString(com.gardalix.barter.R.string.server_url) + "/sns/userinfo?");
			builder.append("access_token=" + accessToken);
			builder.append("&openid=" + openId);
			
			proxy.get(builder.toString(), new UserInfoHandler(activity, openId));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
