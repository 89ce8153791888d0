/*
 * Connects the pull-to-refresh list to the my-idle screen. Pulling down reloads the goods, while
 * pulling up does nothing, so there is no paging.
 */
package com.gardalix.barter;

import android.widget.ListView;

import com.gardalix.barter.widget.refresh.PullToRefreshBase;

final class MyIdleListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private MyIdleListActivity activity;

    MyIdleListRefreshListener(MyIdleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPullDownToRefresh() {
        activity.loadMyGoods();
    }

    @Override
    public final void onPullUpToRefresh() {

    }

}
