/*
 * Applies a successful follow or unfollow on the profile screen. It flips the viewed user's follow
 * flag between 0 and 1, relabels the button to match, and broadcasts the updated user under the
 * refresh_focus action.
 */
package com.gardalix.barter;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class ProfileFollowResponseHandler extends AsyncHttpResponseHandler {

	private ProfileActivity activity;
	
	ProfileFollowResponseHandler(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.loadingWidget.show(R.string.operation_success, true);
		// The flag is toggled locally, not read from the reply: 0 becomes 1, and the button then
		// shows the followed label.
		activity.profileUser.setIsfollowed(activity.profileUser.getIsfollowed() == 0 ? 1 : 0);
		activity.followButton.setText(activity.profileUser.getIsfollowed() == 0 ? "未关注" : "已关注");
		
		Intent intent = new Intent("com.gardalix.barter.refresh_focus");
		intent.putExtra("user", activity.profileUser);
		activity.sendBroadcast(intent);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// The follow flag and the label stay as they were on failure.
		activity.loadingWidget.show(R.string.operation_failure, true);
	}

}
