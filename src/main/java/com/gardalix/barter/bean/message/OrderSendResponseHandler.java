/*
 * Handles the HTTP reply to an order-creation request. On failure it shows a toast with the
 * response body, or with a stock error string when there is no body. On success it parses the new
 * order id and records it on the shared current order. It then copies the trade fields of the
 * message reached through parent.parent into a fresh CustomizeMessage stamped with that id and
 * state 1, broadcasts an order refresh and sends the copy to the group conversation.
 * SendMessageResultCallback receives this handler so it can reach the same context.
 */
package com.gardalix.barter.bean.message;

import android.content.Intent;
import android.widget.Toast;

import com.gardalix.barter.CxApplication;
import com.loopj.android.http.AsyncHttpResponseHandler;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import org.apache.http.Header;

final class OrderSendResponseHandler extends AsyncHttpResponseHandler {

    OrderSendResponseHandler(CreateOrderDialogCallback parent) {
        this.parent = parent;
    }

    /**
     * Dialog callback whose own parent holds the source message, the Rong conversation message and
     * the item provider whose context is used for toasts and broadcasts.
     */
    final CreateOrderDialogCallback parent;

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
        // The body is decoded with the platform default charset and shown as is; the resource
        // string is used only when no body arrived.
        Toast.makeText(parent.parent.provider.context, bytes == null ? parent.parent.provider.context
                .getString(com.gardalix.barter.R.string.request_error) : new String(bytes), Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        // the response body yields the id of the newly created order
        String orderId = com.renrelor.util.CommonUtils.parseOrderId(new String(bytes));
        // The id is stored on the shared CxApplication.currentOrder before the message goes out,
        // so the conversation's cancel button takes this order.
        CxApplication.currentOrder.setOrder_id(orderId);

        CustomizeMessage myMessage = new CustomizeMessage();
        myMessage.setBuy_charge(parent.parent.message.getBuy_charge());
        myMessage.setBuy_user_id(parent.parent.message.getBuy_user_id());
        myMessage.setCanceled_id(parent.parent.message.getCanceled_id());
        myMessage.setCanceled_reason(parent.parent.message.getCanceled_reason());
        myMessage.setEx_img(parent.parent.message.getEx_img());
        myMessage.setEx_prd_des(parent.parent.message.getEx_prd_des());
        myMessage.setEx_prd_id(parent.parent.message.getEx_prd_id());
        myMessage.setEx_prd_name(parent.parent.message.getEx_prd_name());
        myMessage.setEx_prd_price(parent.parent.message.getEx_prd_price());
        myMessage.setInitiator_id(parent.parent.message.getInitiator_id());
        myMessage.setInitiator_name(parent.parent.message.getInitiator_name());
        // The message carries the id from the response, not the one in parent.parent.message.
        myMessage.setOrder_id(orderId);
        // State 1 is set whatever state the source message held; SendMessageResultCallback sets
        // status 1 on the current order once the send succeeds, so both agree.
        myMessage.setOrder_state(1);
        myMessage.setProduct_id(parent.parent.message.getProduct_id());
        myMessage.setProduct_img(parent.parent.message.getProduct_img());
        myMessage.setProduct_price(parent.parent.message.getProduct_price());
        myMessage.setSaler_charge(parent.parent.message.getSaler_charge());
        myMessage.setSaler_user_id(parent.parent.message.getSaler_user_id());
        myMessage.setTrade_type(parent.parent.message.getTrade_type());
        myMessage.setUserInfo(parent.parent.message.getUserInfo());
        // This broadcast goes out before the send, so listeners refresh once here and again from
        // SendMessageResultCallback if the send succeeds.
        Intent intent = new Intent("com.gardalix.barter.refresh_order");
        parent.parent.provider.context.sendBroadcast(intent);
        // Sent as a GROUP message to the target id of the conversation message being displayed;
        // the two empty strings fill the remaining text arguments.
        RongIM.getInstance().getRongIMClient().sendMessage(
                Conversation.ConversationType.GROUP, parent.parent.rongMessage.getTargetId(), myMessage, "", "", new SendMessageResultCallback(this)
        );
    }
}
