/*
 * Picks the screen after the splash. A stored current user, or a guest who has visited before,
 * goes to MainActivity, and anyone else goes to GuideActivity. The splash activity then finishes,
 * so Back does not return to it.
 */
package com.gardalix.barter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.gardalix.barter.bean.User;
import com.gardalix.barter.database.UserDao;

final class SplashNavigationRunnable implements Runnable {

	private SplashCountDownTimer timer;

	SplashNavigationRunnable(SplashCountDownTimer timer) {
		this.timer = timer;
	}

	@Override
	public void run() {
		Intent intent;
		SharedPreferences sp = timer.activity.getSharedPreferences(
				"xingchen", Context.MODE_PRIVATE);
		UserDao userDao = new UserDao(timer.activity);
		User currentUser = userDao.getCurrentUser();
		if (currentUser == null) {
			// A missing key reads as false, so a fresh install with no user goes to the guide.
			boolean visited = sp.getBoolean("visitor_history", false);
			if (visited) {
				intent = new Intent(timer.activity, MainActivity.class);
			} else {
				intent = new Intent(timer.activity, GuideActivity.class);
			}
		} else {
			intent = new Intent(timer.activity, MainActivity.class);
		}

		timer.activity.startActivity(intent);
		timer.activity.finish();
	}

}
