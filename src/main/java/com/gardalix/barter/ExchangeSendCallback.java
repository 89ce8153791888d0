package com.gardalix.barter;

import io.rong.imlib.RongIMClient;

final class ExchangeSendCallback extends
        RongIMClient.SendMessageCallback {

    final ExchangeConfirmListener owner;

    ExchangeSendCallback(final ExchangeConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(Integer arg0,
            RongIMClient.ErrorCode arg1) {
        owner.activity.alertWidget.showMessage(R.string.msg_sent_faillure, true);
    }

    @Override
    public final void onSuccess(Object arg0) {
        owner.activity.alertWidget.showMessage(
                2131427449, true);
        // The message is shown first. The conversation opens 1000 ms later on the activity's
        // handler.
        owner.activity.handler.postDelayed(
                new OpenConversationTask(this), 1000);

    }

}
