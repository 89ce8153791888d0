/*
 * Last step of the order-cancel chain, run after the group message is sent. On error it shows an
 * alert. On success it marks the shared current order as status 2, broadcasts a refresh and closes
 * CancelOrderActivity two seconds later.
 */
package com.gardalix.barter;

import android.content.Intent;

import io.rong.imlib.RongIMClient;

final class CancelMessageCallback extends RongIMClient.SendMessageCallback
{
  final CancelOrderSendHandler outer;

  CancelMessageCallback(CancelOrderSendHandler sendHandler)
  {
    this.outer = sendHandler;
  }

  @Override
  public final void onError(Integer messageId, RongIMClient.ErrorCode errorCode)
  {
    this.outer.outer.outer.activity.alertWidget.show("订单取消失败", true);
  }

  @Override
  public final void onSuccess(Object messageId)
  {
    this.outer.outer.outer.activity.alertWidget.show("成功取消订单", true);
    // CxApplication.currentOrder was set by CancelOrderDataHandler, which does so whenever groupId
    // is non-null, and that is the only path that sends this message.
    CxApplication.currentOrder.setOrder_status(2);
    this.outer.outer.outer.activity.sendBroadcast(new Intent("com.gardalix.barter.refresh_order"));
    this.outer.outer.outer.activity.handler.postDelayed(new FinishDelayedRunnable(this), 2000L);
  }
}
