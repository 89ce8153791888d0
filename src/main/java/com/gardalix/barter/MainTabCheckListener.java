/*
 * Swaps the visible fragment in MainActivity when one of four tab buttons is checked, mapping each
 * tab id to its fragment. currentFragment is passed as the outgoing fragment before it is
 * reassigned to the incoming one, so the order of those two statements matters. Ids other than the
 * four tabs change nothing.
 */
package com.gardalix.barter;

import android.widget.RadioGroup;

final class MainTabCheckListener implements RadioGroup.OnCheckedChangeListener {
	private MainActivity mainActivity;

	MainTabCheckListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.homeTab:
			mainActivity.switchFragment(mainActivity.currentFragment,
					mainActivity.homeFragment);
			mainActivity.currentFragment = mainActivity.homeFragment;
			break;
		case R.id.tab_discover:
			mainActivity.switchFragment(mainActivity.currentFragment,
					mainActivity.discoverFragment);
			mainActivity.currentFragment = mainActivity.discoverFragment;
			break;
		case R.id.messageTab:
			mainActivity.switchFragment(mainActivity.currentFragment,
					mainActivity.messageFragment);
			mainActivity.currentFragment = mainActivity.messageFragment;
			break;
		case R.id.tab_me:
			mainActivity.switchFragment(mainActivity.currentFragment,
					mainActivity.myFragment);
			mainActivity.currentFragment = mainActivity.myFragment;
			break;
		default:
			break;
		}
	}
}
