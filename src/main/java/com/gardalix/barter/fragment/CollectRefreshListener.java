package com.gardalix.barter.fragment;

import android.widget.ListView;

import com.gardalix.barter.widget.refresh.PullToRefreshBase;

/**
 * 刷新监听器
 */
final class CollectRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * The two callbacks differ only in the flag they pass to loadPage: pull-down passes true and
	 * pull-up passes false.
	 */
	private MyCollectListFragment fragment;
	CollectRefreshListener(MyCollectListFragment listFragment){
		this.fragment = listFragment;
	}
	@Override
	public final void onPullDownToRefresh() {
		fragment.loadPage(true);
	}

	@Override
	public final void onPullUpToRefresh() {
		fragment.loadPage(false);
	}

}
