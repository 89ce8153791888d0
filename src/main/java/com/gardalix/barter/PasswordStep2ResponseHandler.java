/*
 * Completes a password reset. The success body is parsed into a User, which is given the new
 * password and type 0 and then passed to BarterUtils.login with the step-2 activity. Failures show
 * no message.
 */
package com.gardalix.barter;

import com.gardalix.barter.bean.User;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.gardalix.barter.util.BarterUtils;

import org.apache.http.Header;

final class PasswordStep2ResponseHandler extends AsyncHttpResponseHandler {

	private RsettingPasswordStep2Activity activity;
	/**
	 * Password the user entered, copied onto the parsed user before login.
	 */
	private String password;
	
	PasswordStep2ResponseHandler(RsettingPasswordStep2Activity activity, String password) {
		this.activity = activity;
		this.password = password;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		User user = com.renrelor.util.CommonUtils.parseUser(new String(responseBody));
		user.setPassword(password);
		user.setType(0);
		BarterUtils.login(activity, user, null);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		
	}

}
