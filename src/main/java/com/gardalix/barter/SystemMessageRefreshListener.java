/*
 * Links the system-message list's pull gestures to loadMessages: pulling down passes true and
 * pulling up passes false.
 */
package com.gardalix.barter;

import android.widget.ListView;

import com.gardalix.barter.widget.refresh.PullToRefreshBase;

final class SystemMessageRefreshListener implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private SystemMessageListActivity activity;
	
	SystemMessageRefreshListener(SystemMessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh() {
		activity.loadMessages(true);
	}

	@Override
	public void onPullUpToRefresh() {
		activity.loadMessages(false);
	}

}
