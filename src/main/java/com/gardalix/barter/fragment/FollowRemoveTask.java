/*
 * Removes the unfollowed user from the friend list and refreshes its adapter;
 * FollowResponseHandler posts it with a delay after a successful unfollow.
 */
package com.gardalix.barter.fragment;

final class FollowRemoveTask implements Runnable {
    private FollowResponseHandler parent;
    FollowRemoveTask(FollowResponseHandler parent){
        this.parent = parent;
    }
    @Override
    public final void run() {
        this.parent.parent.fragment.users.remove(this.parent.parent.user);
        this.parent.parent.fragment.adapter.notifyDataSetChanged();
    }
}
