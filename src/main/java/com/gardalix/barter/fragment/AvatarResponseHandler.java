/*
 * Handles the avatar upload response for MyFragment. On success the returned icon URL is stored on
 * the user, saved to the session, and shown both as a circular avatar and as the background
 * source.
 */
package com.gardalix.barter.fragment;

import com.gardalix.barter.R;
import com.gardalix.barter.constant.Const;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class AvatarResponseHandler extends AsyncHttpResponseHandler {
	private MyFragment fragment;

	AvatarResponseHandler(MyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// Shows the raw response body as the error text, or 请求失败 when none arrived.
		if (responseBody == null) fragment.alertWidget.show(R.string.request_error, true);
		else fragment.alertWidget.show(new String(responseBody), true);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String jsonString = new String(responseBody);
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			// optString yields an empty string when icon is absent, and that value is still saved
			// to the user.
			String logoUrl = jsonObj.optString("icon");
			fragment.user.setIcon(logoUrl);
			fragment.userSession.saveCurrentUser(fragment.user);
			if (logoUrl != null) {
				// 加载头像
				ImageLoader.getInstance().displayImage(logoUrl, fragment.avatarImage, Const.CIRCLE_IMAGE_OPTION);
				fragment.loadBackground(logoUrl);
			}
			fragment.alertWidget.show(R.string.operate_success, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
