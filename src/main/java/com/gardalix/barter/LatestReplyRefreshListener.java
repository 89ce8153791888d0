/*
 * Pull-to-refresh listener for latest replies: pulling down calls loadReplies(true) and pulling up
 * calls loadReplies(false).
 */
package com.gardalix.barter;

import android.widget.ListView;

import com.gardalix.barter.widget.refresh.PullToRefreshBase;

/**
 * 回复刷新监听
 */
final class LatestReplyRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private LatestReplyListActivity activity;
	
	LatestReplyRefreshListener(LatestReplyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh() {
		activity.loadReplies(true);
	}

	@Override
	public void onPullUpToRefresh() {
		activity.loadReplies(false);
	}

}
