/*
 * Reports the outcome of sending the order message. On error it shows a failure toast; on success
 * it shows a success toast, sets the shared current order's status to 1 and broadcasts an order
 * refresh, reaching the context through the handler's parent chain.
 */
package com.gardalix.barter.bean.message;

import android.content.Intent;
import android.widget.Toast;

import com.gardalix.barter.CxApplication;

import io.rong.imlib.RongIMClient;

final class SendMessageResultCallback extends RongIMClient.SendMessageCallback {

    private OrderSendResponseHandler handler;

    SendMessageResultCallback(OrderSendResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
        Toast.makeText(handler.parent.parent.provider.context, "交易失败", Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onSuccess(Object messageId) {
        Toast.makeText(handler.parent.parent.provider.context, "交易成功", Toast.LENGTH_LONG).show();
        // Matches order state 1 written into the sent message, so the shared order agrees with
        // what the conversation shows.
        CxApplication.currentOrder.setOrder_status(1);
        Intent intent = new Intent("com.gardalix.barter.refresh_order");
        handler.parent.parent.provider.context.sendBroadcast(intent);
    }
}
