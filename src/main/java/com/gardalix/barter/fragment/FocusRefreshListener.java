/*
 * Reloads focus goods on both pull down and pull up, leaving the choice of page to the fragment's
 * loadGoods.
 */
package com.gardalix.barter.fragment;

import android.widget.ListView;

import com.gardalix.barter.widget.refresh.PullToRefreshBase;

final class FocusRefreshListener implements
        PullToRefreshBase.OnRefreshListener2<ListView> {
    private DiscoverFocusFragment fragment;

    FocusRefreshListener(DiscoverFocusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh() {
        fragment.loadGoods();

    }

    @Override
    public void onPullUpToRefresh() {
        fragment.loadGoods();

    }
}
