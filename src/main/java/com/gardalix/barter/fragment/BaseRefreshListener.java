/*
 * Pulling down reloads both the ad banners and the first page of goods; pulling up only fetches
 * the next page of goods.
 */
package com.gardalix.barter.fragment;

import android.widget.ListView;

import com.gardalix.barter.widget.refresh.PullToRefreshBase;

final class BaseRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private BaseBarterFragment fragment;

	BaseRefreshListener(BaseBarterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh() {
		fragment.loadBanners();
		fragment.loadData(true);
	}

	@Override
	public void onPullUpToRefresh() {
		fragment.loadData(false);
	}
}
