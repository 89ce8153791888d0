/*
 * Any click on the attached view checks the message tab, which fires the RadioGroup's
 * checked-change listener.
 */
package com.gardalix.barter;

import android.view.View;

final class MainTabClickListener implements View.OnClickListener {
	private MainActivity mainActivity;

	MainTabClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public final void onClick(View v) {
		mainActivity.tabGroup.check(R.id.messageTab);
	}
}
