/*
 * Three-second splash delay whose one-second ticks do nothing. When it ends, it posts
 * SplashNavigationRunnable to the UI thread.
 */
package com.gardalix.barter;

import android.os.CountDownTimer;

final class SplashCountDownTimer extends CountDownTimer {

	/**
	 * Read by SplashNavigationRunnable to start the next screen.
	 */
	final SplashActivity activity;

	SplashCountDownTimer(SplashActivity activity) {
		super(3000, 1000);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.runOnUiThread(new SplashNavigationRunnable(this));
	}

	@Override
	public void onTick(long millisUntilFinished) {

	}

}
