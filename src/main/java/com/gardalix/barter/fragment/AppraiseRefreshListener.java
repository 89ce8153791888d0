/*
 * Maps pull gestures on the appraisal list to loads: pulling down reloads from the first page, and
 * pulling up fetches the next page.
 */
package com.gardalix.barter.fragment;

import android.widget.ListView;

import com.gardalix.barter.widget.refresh.PullToRefreshBase;

final class AppraiseRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private AppraiseListFragment fragment;

	AppraiseRefreshListener(AppraiseListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh() {
		fragment.loadData(true);
	}

	@Override
	public void onPullUpToRefresh() {
		fragment.loadData(false);
	}
}
