package com.gardalix.barter;

import android.content.Intent;

final class ChangeProfileRunnable implements Runnable {
    private EditProfileResponseHandler activity;
    
    ChangeProfileRunnable(EditProfileResponseHandler editProfileResponseHandler) {
		this.activity = editProfileResponseHandler;
	}

	@Override
    public final void run() {
		Intent intent = new Intent("com.gardalix.barter.change_profile");				
		activity.profileActivity.sendBroadcast(intent);		
		activity.profileActivity.finish();
    }
}
