/*
 * After a preceding action completes, registers RongCloudEvent's other listeners and connects to
 * RongIM with the user's stored token. If the user is null, the connection is skipped entirely.
 */
package com.gardalix.barter;

import com.gardalix.barter.bean.User;
import com.gardalix.barter.bean.message.RongCloudEvent;

import io.rong.imkit.RongIM;

final class LoginConnectCallback implements ActionCallback {
	final MainActivity mainActivity;
	private User user;

	LoginConnectCallback(MainActivity mainActivity, User user) {
		this.mainActivity = mainActivity;
		this.user = user;
	}

	@Override
	public final void onCompleted() {
		if (user != null) {
			String rongCloudToken = user.getRong_cloud_token();
			RongCloudEvent.getInstance().setOtherListener();
			RongIM.connect(rongCloudToken,
					new RongConnectCallback(this));
		}
	}
}
