package com.gardalix.barter.fragment;

import android.widget.ListView;

import com.gardalix.barter.widget.refresh.PullToRefreshBase;

/**
 * Pull-down reloads page 1. Pull-up appends the next page.
 */
final class AppraiseRefreshListener implements PullToRefreshBase.PullRefreshListener<ListView> {
	private AppraiseListFragment fragment;

	AppraiseRefreshListener(AppraiseListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.loadData(true);
	}

	@Override
	public void onLoadMore() {
		fragment.loadData(false);
	}
}
