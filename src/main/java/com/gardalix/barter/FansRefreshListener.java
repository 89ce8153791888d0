/*
 * Sends both pull gestures of the fans list to FansListActivity.loadFans. Pulling down passes true
 * and pulling up passes false, and that flag is the only difference between the two paths.
 */
package com.gardalix.barter;

import android.widget.ListView;

import com.gardalix.barter.widget.refresh.PullToRefreshBase;

final class FansRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private FansListActivity fansListActivity;

	FansRefreshListener(FansListActivity fansListActivity) {
		this.fansListActivity = fansListActivity;
	}

	@Override
	public final void onPullDownToRefresh() {
		fansListActivity.loadFans(true);
	}

	@Override
	public final void onPullUpToRefresh() {
		fansListActivity.loadFans(false);
	}
};
