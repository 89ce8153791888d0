/*
 * Forwards pull gestures on the friend list to loadList, passing true for pull down and false for
 * pull up.
 */
package com.gardalix.barter.fragment;

import android.widget.ListView;

import com.gardalix.barter.widget.refresh.PullToRefreshBase;

final class FriendRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private FriendListFragment fragment;

    FriendRefreshListener(FriendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh() {
        fragment.loadList(true);
    }

    @Override
    public void onPullUpToRefresh() {
        fragment.loadList(false);
    }
}
