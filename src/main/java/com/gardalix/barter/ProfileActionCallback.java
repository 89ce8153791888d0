/*
 * Handles the profile screen's more-actions menu. The first action does nothing. The second sends
 * a guest to login, or otherwise opens a text area titled send_message, with request code 0.
 */
package com.gardalix.barter;

import android.content.Intent;

final class ProfileActionCallback implements MoreActionsPopup.MoreActionsListener {

	private ProfileActivity activity;

	ProfileActionCallback(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFirstAction() {
	}

	@Override
	public void onSecondAction() {
		if(activity.currentUser == null){
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
		}
		else{
			Intent intent = new Intent(activity, TextAreaActivity.class);
			// The extra holds the resource id as an int, not the text.
			intent.putExtra("title", R.string.send_message);
			activity.startActivityForResult(intent, 0);
		}
	}

}
