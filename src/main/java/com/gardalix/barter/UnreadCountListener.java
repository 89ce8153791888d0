/*
 * Refreshes the main activity's unread badge whenever the chat client reports an increase,
 * ignoring the count it is given.
 */
package com.gardalix.barter;

import io.rong.imkit.RongIM;

final class UnreadCountListener implements RongIM.OnReceiveUnreadCountChangedListener {

    private RongConnectCallback callback;

    UnreadCountListener(RongConnectCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onMessageIncreased(int count) {
        callback.loginCallback.mainActivity.refreshUnreadBadge();
    }

}
