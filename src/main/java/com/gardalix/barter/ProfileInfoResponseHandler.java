/*
 * Loads the profile being viewed. Success hides the loading widget, parses the body into a User
 * stored as profileUser, and binds it into the screen. Failure shows the server's text or
 * request_error.
 */
package com.gardalix.barter;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class ProfileInfoResponseHandler extends AsyncHttpResponseHandler {

	private ProfileActivity activity;
	
	ProfileInfoResponseHandler(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.loadingWidget.hide();
		// Stored on the activity before binding, because follow handling later reads and toggles
		// this same object.
		activity.profileUser = com.renrelor.util.CommonUtils.parseUser(new String(responseBody));
		activity.bindProfile(activity.profileUser);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		if (responseBody == null) activity.loadingWidget.show(R.string.request_error, true);
		else activity.loadingWidget.show(new String(responseBody), true);
	}

}
