package com.gardalix.barter;

import android.widget.ListView;

import com.gardalix.barter.widget.refresh.PullToRefreshBase;

/**
 * Pull-to-refresh reloads the whole buy list rather than appending a page.
 */
final class MyBuyListRefreshListener implements PullToRefreshBase.PullRefreshListener<ListView> {

    private MyBuyListActivity activity;

    MyBuyListRefreshListener(MyBuyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        activity.loadBuyList();
    }

    @Override
    public final void onLoadMore() {

    }

}
