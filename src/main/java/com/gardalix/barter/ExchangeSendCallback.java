/*
 * Reports how sending the exchange message ended. An error shows a failure alert; success shows a
 * sent alert and, one second later on the activity's handler, runs OpenConversationTask.
 */
package com.gardalix.barter;

import io.rong.imlib.RongIMClient;

final class ExchangeSendCallback extends
        RongIMClient.SendMessageCallback {

    final ExchangeConfirmListener owner;

    ExchangeSendCallback(final ExchangeConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(Integer messageId,
            RongIMClient.ErrorCode errorCode) {
        owner.activity.alertWidget.show(R.string.msg_sent_faillure, true);
    }

    @Override
    public final void onSuccess(Object messageId) {
        owner.activity.alertWidget.show(
                R.string.message_sent, true);
        owner.activity.handler.postDelayed(
                new OpenConversationTask(this), 1000);

    }

}
