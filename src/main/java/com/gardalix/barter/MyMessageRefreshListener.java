package com.gardalix.barter;

import android.widget.ListView;

import com.gardalix.barter.widget.refresh.PullRefreshBase;

/**
 * 刷新监听
 */
final class MyMessageRefreshListener implements PullRefreshBase.PullRefreshListener<ListView> {
	private MyMessageListActivity activity;

	MyMessageRefreshListener(MyMessageListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Routes pull gestures to loadMessages: true for pull down, false for pull up.
	 */
	@Override
	public final void onPullDown() {
		activity.loadMessages(true);
	}

	@Override
	public final void onPullUp() {
		activity.loadMessages(false);
	}
}
