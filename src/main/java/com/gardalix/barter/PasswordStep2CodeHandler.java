/*
 * Handles a resend of the reset code on the second password step. The check_code field of the JSON
 * reply replaces the activity's verifyCode. On failure the alert shows the server text or
 * request_error.
 */
package com.gardalix.barter;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class PasswordStep2CodeHandler extends AsyncHttpResponseHandler {

	private RsettingPasswordStep2Activity activity;
	
	PasswordStep2CodeHandler(RsettingPasswordStep2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			JSONObject result = new JSONObject(new String(
					responseBody));
			// optString does not throw when check_code is missing.
			activity.verifyCode = result.optString("check_code");
			activity.alert.show("验证码已发送", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.alert.hide();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		if (responseBody == null) activity.alert.show(R.string.request_error, true);
		else activity.alert.show(new String(responseBody), true);
	}

}
