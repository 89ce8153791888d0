/*
 * Keeps the friend-list activity's second tab caption in step with a reported count, writing the
 * fixed label text, a space and the number.
 */
package com.gardalix.barter;

import com.gardalix.barter.fragment.AppraiseListFragment;

final class FriendListFansListener implements AppraiseListFragment.ReplyCountListener {

    private FriendListActivity activity;

    FriendListFansListener(FriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCountChanged(int count) {
        activity.secondTab.setText("粉丝 " + count);
    }

}
