/*
 * Handles the server reply to the first password-reset request. On success it reads check_code
 * from the JSON body, caches it on the activity and opens step 2 with the code, phone and country
 * code as extras. On failure it shows the server's text or a generic error.
 */
package com.gardalix.barter;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class PasswordStep1ResponseHandler extends AsyncHttpResponseHandler {

	private RsettingPasswordStep1Activity activity;
	private String phone;
	
	PasswordStep1ResponseHandler(RsettingPasswordStep1Activity activity, String phone) {
		this.activity = activity;
		// Phone number the request was sent for, passed on to step 2.
		this.phone = phone;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			JSONObject result = new JSONObject(new String(
					responseBody));
			// optString does not throw when check_code is absent.
			activity.cachedCode = result.optString("check_code");
			activity.alert.show("验证码已发送", true);
			Intent intent = new Intent(activity, RsettingPasswordStep2Activity.class);
			intent.putExtra("vCode", activity.cachedCode);
			intent.putExtra("phone", phone);
			intent.putExtra("c_code", activity.countryCodeView.getText().toString());
			activity.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.alert.hide();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// With a null body, the request_error string is shown.
		if (responseBody == null) activity.alert.show(R.string.request_error, true);
		else activity.alert.show(new String(responseBody), true);
	}

}
