/*
 * Base activity that most screens extend. Each instance registers a receiver that finishes it on
 * the app's exit broadcast and removes that receiver in onDestroy. It reports pause and resume to
 * Umeng analytics, and on destroy it empties a static displayed-images set shared by every
 * activity.
 */
package com.gardalix.barter;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.gardalix.barter.constant.Const;
import com.gardalix.barter.widget.alert.AlertWidget;
import com.gardalix.barter.util.BarterUtils;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity {

	/**
	 * Target for back buttons in layouts. Subclasses such as CommentSellerActivity override it to
	 * return a result first.
	 */
	public void back(View v) {
		finish();
	}
	/**
	 * Never assigned here. Each subclass sets it from its own layout in onCreate before showing
	 * messages.
	 */
	public AlertWidget alertWidget;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Every subclass finishes on the "com.gardalix.barter.exit" broadcast. The receiver is
		// unregistered in onDestroy, so each onCreate must be matched by an onDestroy.
		exitReceiver = new FinishActivityReceiver(this);
		IntentFilter filter = new IntentFilter("com.gardalix.barter.exit");
		BarterUtils.registerAppReceiver(this, exitReceiver, filter);
	}

	private BroadcastReceiver exitReceiver;

	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(exitReceiver);

		// This static set is shared by all screens, so destroying any one activity clears it for
		// every other activity as well.
		Const.AnimateFirstDisplayListener.displayedImages.clear();
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
