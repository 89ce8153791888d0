package com.gardalix.barter;

import android.widget.ListView;

import com.gardalix.barter.widget.refresh.PullToRefreshBase;

/**
 * Pull-to-refresh reloads the whole idle list rather than appending a page.
 */
final class MyIdleListRefreshListener implements PullToRefreshBase.PullRefreshListener<ListView> {

    private MyIdleListActivity activity;

    MyIdleListRefreshListener(MyIdleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        activity.loadMyGoods();
    }

    @Override
    public final void onLoadMore() {

    }

}
