/*
 * Maps the two pull gestures to message loading: a pull down calls loadMessages(true) and a pull
 * up calls loadMessages(false), and MyMessageListActivity decides what the flag means.
 */
package com.gardalix.barter;

import android.widget.ListView;

import com.gardalix.barter.widget.refresh.PullToRefreshBase;

/**
 * 刷新监听
 */
final class MyMessageRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private MyMessageListActivity activity;

	MyMessageRefreshListener(MyMessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPullDownToRefresh() {
		activity.loadMessages(true);
	}

	@Override
	public final void onPullUpToRefresh() {
		activity.loadMessages(false);
	}
}
