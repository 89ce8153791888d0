/*
 * Final step of the login chain. It parses the server's check-by-WeChat reply into a User. If
 * is_exist is 0, the user built from the WeChat profile goes to the profile-completion screen.
 * Otherwise it saves the account's profile fields in the activity's preferences and logs in
 * through BarterUtils.
 */
package com.gardalix.barter.wxapi;

import android.content.Intent;

import com.gardalix.barter.ImproveProfileActivity;
import com.gardalix.barter.bean.User;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.gardalix.barter.util.BarterUtils;

import org.apache.http.Header;

final class LoginCheckHandler extends AsyncHttpResponseHandler {

	private WXEntryActivity activity;
	private User user;

	LoginCheckHandler(WXEntryActivity activity, User user) {
		this.activity = activity;
		this.user = user;
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {

		User account = com.renrelor.util.CommonUtils.parseUser(new String(responseBody));

		// is_exist 0 means the server has no account yet; the name the server returns replaces the
		// WeChat nickname on the new user before it is sent on.
		if (account.getIs_exist() == 0) {
			// 不存在
			Intent intent = new Intent(activity, ImproveProfileActivity.class);
			user.setType(0);
			user.setUser_name(account.getUser_name());
			intent.putExtra("user", user);
			activity.startActivity(intent);
		} else {
			account.setType(0);
			// commit() writes synchronously, so these values are stored before login runs.
			activity.prefs.edit().putInt("gender", account.getSex())
					.putBoolean("visitor_history", true)
					.putString("regist_time", BarterUtils.getCurrentTime())
					.putString("university", account.getSchool())
					.putInt("post", account.getUser_type())
					.putString("city", account.getCity())
					.commit();
			BarterUtils.login(activity, account, null);
		}
	}
}
