/*
 * Handles the reply to a mobile verification-code request. The check_code field becomes the
 * activity's expectedCode. On failure the alert shows the server text or request_error.
 */
package com.gardalix.barter;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class ValidateMobileResponseHandler extends AsyncHttpResponseHandler {

	private ValidateMobileActivity activity;
	
	ValidateMobileResponseHandler(ValidateMobileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody){
		try {
			JSONObject result = new JSONObject(new String(
					responseBody));
			// optString does not throw when check_code is missing.
			activity.expectedCode = result.optString("check_code");
			activity.alertWidget.show("验证码已发送", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.alertWidget.hide();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		if (responseBody == null) activity.alertWidget.show(R.string.request_error, true);
		else activity.alertWidget.show(new String(responseBody), true);
	}

}
