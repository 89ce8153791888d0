/*
 * Runnable that opens the registration screen from the guide screen and then finishes the guide
 * activity.
 */
package com.gardalix.barter;

import android.content.Intent;

/**
 * 跳转至注册页
 */
final class GuideToRegisterTask implements Runnable {

	private GuideActivity activity;
	
	GuideToRegisterTask(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity, RegisterActivity.class);
		activity.startActivity(intent);
		// 结束引导页
		activity.finish();
	}

}
