/*
 * Reacts to the outcome of connecting the RongIM chat client. On success it registers an
 * unread-count listener for group conversations, requests the current unread count and broadcasts
 * init_conversation. On error it shows a long toast, and an incorrect token is ignored.
 */
package com.gardalix.barter;

import android.content.Intent;
import android.widget.Toast;

import com.gardalix.barter.util.BarterUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * Chat connection callback; it reaches the activity only through the login callback it
 * holds.
 */
final class RongConnectCallback extends RongIMClient.ConnectCallback {

    /**
     * Kept package-visible so UnreadCountListener can reach the main activity through it.
     */
    final LoginConnectCallback loginCallback;

    RongConnectCallback(LoginConnectCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public final void onError(RongIMClient.ErrorCode errorCode) {
        Toast.makeText(loginCallback.mainActivity, R.string.rongyun_connect_failed, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onSuccess(Object o) {

        RongIM.getInstance().setOnReceiveUnreadCountChangedListener(new UnreadCountListener(this), Conversation.ConversationType.GROUP);
        BarterUtils.requestUnreadCount(loginCallback.mainActivity);

        Intent intent = new Intent("com.gardalix.barter.init_conversation");
        loginCallback.mainActivity.sendBroadcast(intent);
    }

    @Override
    public final void onTokenIncorrect() {

    }

}
