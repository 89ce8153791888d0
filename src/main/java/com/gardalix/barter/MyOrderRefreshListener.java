/*
 * Maps a pull down to loadOrders(true) and a pull up to loadOrders(false) on MyOrderListActivity,
 * which decides what the flag means.
 */
package com.gardalix.barter;

import android.widget.ListView;

import com.gardalix.barter.widget.refresh.PullToRefreshBase;

final class MyOrderRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private MyOrderListActivity activity;

	MyOrderRefreshListener(MyOrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPullDownToRefresh() {
		activity.loadOrders(true);
	}

	@Override
	public final void onPullUpToRefresh() {
		activity.loadOrders(false);
	}
}
