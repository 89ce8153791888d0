/*
 * Connects the pull-to-refresh list to the my-buy screen. Pulling down reloads the whole list,
 * while pulling up does nothing, so there is no paging.
 */
package com.gardalix.barter;

import android.widget.ListView;

import com.gardalix.barter.widget.refresh.PullToRefreshBase;

final class MyBuyListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private MyBuyListActivity activity;

    MyBuyListRefreshListener(MyBuyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPullDownToRefresh() {
        activity.loadBuyList();
    }

    @Override
    public final void onPullUpToRefresh() {

    }

}
