package com.gardalix.barter;

import android.widget.ListView;

import com.gardalix.barter.widget.refresh.PullRefreshBase;

/**
 * 回复刷新监听
 */
final class LatestReplyRefreshListener implements PullRefreshBase.PullRefreshListener<ListView> {
	private LatestReplyListActivity activity;
	
	LatestReplyRefreshListener(LatestReplyListActivity activity) {
		this.activity = activity;
	}

	/**
	 * The flag tells loadReplies a pull refresh (true) apart from a load-more (false).
	 */
	@Override
	public void onRefresh() {
		activity.loadReplies(true);
	}

	@Override
	public void onLoadMore() {
		activity.loadReplies(false);
	}

}
