package com.gardalix.barter;

import android.content.Intent;
import android.widget.Toast;

import com.gardalix.barter.util.BarterUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * Chat connection callback; it reaches the activity only through the outer login callback it
 * holds.
 */
final class RongConnectCallback extends RongIMClient.ConnectCallback {

    final LoginConnectCallback outer;

    RongConnectCallback(LoginConnectCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void onError(RongIMClient.ErrorCode errorCode) {
        Toast.makeText(outer.mainActivity, R.string.rongyun_connect_failed, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onSuccess(Object o) {

        // Registers for group conversations only, then asks for the current unread count once, so
        // the first value does not wait for a change event.
        RongIM.getInstance().setOnReceiveUnreadCountChangedListener(new UnreadCountListener(this), Conversation.ConversationType.GROUP);
        BarterUtils.requestUnreadCount(outer.mainActivity);

        Intent intent = new Intent("com.gardalix.barter.init_conversation");
        outer.mainActivity.sendBroadcast(intent);
    }

    @Override
    public final void onTokenIncorrect() {

    }

}
