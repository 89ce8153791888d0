package com.gardalix.barter;

import android.widget.ListView;

final class FansRefreshListener implements com.gardalix.barter.widget.refresh.PullToRefreshBase.OnRefreshListener2<ListView> {
	private FansListActivity fansListActivity;

	FansRefreshListener(FansListActivity history) {
		this.fansListActivity = history;
	}

	@Override
	public final void a() {
		fansListActivity.loadFans(true);
	}

	@Override
	public final void b() {
		fansListActivity.loadFans(false);
	}
};
