/*
 * Broadcasts the change_profile action through the handler's profileActivity and then finishes
 * that activity, so listeners are told before the screen closes.
 */
package com.gardalix.barter;

import android.content.Intent;

final class ChangeProfileRunnable implements Runnable {
    private EditProfileResponseHandler responseHandler;
    
    ChangeProfileRunnable(EditProfileResponseHandler editProfileResponseHandler) {
		this.responseHandler = editProfileResponseHandler;
	}

	@Override
    public final void run() {
		Intent intent = new Intent("com.gardalix.barter.change_profile");				
		responseHandler.profileActivity.sendBroadcast(intent);		
		responseHandler.profileActivity.finish();
    }
}
