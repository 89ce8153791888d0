/*
 * Handles the login request. On success it gives the parsed user the typed password and type 0,
 * caches some profile values in loginPrefs, and hands the user to BarterUtils.login with the
 * activity's targetAction. Any failure, including a network error, is shown as an invalid name or
 * password.
 */
package com.gardalix.barter;

import com.gardalix.barter.bean.User;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.gardalix.barter.util.BarterUtils;
import com.renrelor.util.CommonUtils;

import org.apache.http.Header;

final class LoginResponseHandler extends AsyncHttpResponseHandler {

	private LoginActivity loginActivity;
	private String password;

	LoginResponseHandler(LoginActivity loginActivity, String password) {
		this.loginActivity = loginActivity;
		this.password = password;
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers,
			byte[] resultData) {
		loginActivity.alertWidget.hide();
		String responseBody = new String(resultData);
		User user = CommonUtils.parseUser(responseBody);
		// The password comes from the constructor, meaning what was typed, not from the parsed
		// response.
		user.setPassword(password);
		user.setType(0);
		// visitor_history is always set to true, and regist_time is the time of this login rather
		// than a value from the server.
		loginActivity.loginPrefs
				.edit()
				.putInt("gender", user.getSex())
				.putBoolean("visitor_history", true)
				.putString("regist_time", BarterUtils.getCurrentTime())
				.putString("university", user.getSchool())
				.putInt("post", user.getUser_type())
				.putString("city", user.getCity()).commit();
		// This runs only after the prefs commit, so the cached values are written before login
		// proceeds.
		BarterUtils.login(loginActivity, user, loginActivity.targetAction);
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers,
			byte[] resultData, Throwable e) {
		loginActivity.alertWidget.show(R.string.invalid_name_and_pwd, true);
	}
}
