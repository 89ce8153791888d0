/*
 * Keeps the friend-list activity's first tab caption in step with a reported count, writing the
 * fixed label text, a space and the number.
 */
package com.gardalix.barter;

import com.gardalix.barter.fragment.AppraiseListFragment;

final class FriendListFollowListener implements AppraiseListFragment.ReplyCountListener {

    private FriendListActivity activity;

    FriendListFollowListener(FriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCountChanged(int count) {
        activity.firstTab.setText("关注 " + count);
    }

}
