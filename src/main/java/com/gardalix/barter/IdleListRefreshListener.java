/*
 * Pull-to-refresh listener for the idle list: pulling down reloads the user's goods, while pulling
 * up starts no load.
 */
package com.gardalix.barter;

import android.widget.ListView;

import com.gardalix.barter.widget.refresh.PullToRefreshBase;

/**
 * 刷新监听
 */
final class IdleListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private IdleListActivity activity;

	IdleListRefreshListener(IdleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh() {
		activity.loadMyGoods();
	}

	@Override
	public void onPullUpToRefresh() {

	}
}
