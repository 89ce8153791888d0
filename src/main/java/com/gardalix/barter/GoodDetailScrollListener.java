/*
 * Leaves reply mode whenever the goods-detail list changes scroll state. The input bar hides, the
 * bottom bar returns, the soft keyboard closes and the reply target falls back to the goods owner.
 */
package com.gardalix.barter;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

final class GoodDetailScrollListener implements AbsListView.OnScrollListener {

    private GoodDetailActivity activity;

    GoodDetailScrollListener(GoodDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {

    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // This runs on every scroll-state change, including the start of a scroll, not only when
        // scrolling stops.
        activity.bottomBar.setVisibility(View.VISIBLE);
        activity.inputBar.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.replyInput.getWindowToken(), 0);
        activity.isReplying = false;
        activity.replyInput.setHint("回复 :");
        activity.replyToUserId = activity.goods.getUser_id();
        activity.replyToUserName = activity.goods.getUser_name();
    }

}
