package com.gardalix.barter;

import android.widget.ListView;

import com.gardalix.barter.widget.refresh.PullRefreshBase;

final class MyOrderRefreshListener implements PullRefreshBase.PullRefreshListener<ListView> {
	private MyOrderListActivity activity;

	MyOrderRefreshListener(MyOrderListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Routes pull gestures to loadOrders: true for pull down, false for pull up.
	 */
	@Override
	public final void onPullDown() {
		activity.loadOrders(true);
	}

	@Override
	public final void onPullUp() {
		activity.loadOrders(false);
	}
}
