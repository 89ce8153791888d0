/*
 * Second step of cancelling an order. It checks the fetched order and, if it can still be
 * cancelled, asks the server to set it to status 2 with the typed reason, passing the reply to
 * CancelOrderSendHandler. A failure shows the server's body text, or a generic request error when
 * there is no body.
 */
package com.gardalix.barter;

import com.gardalix.barter.http.CxInterface;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.gardalix.barter.http.proxy.HttpProxy;

import org.apache.http.Header;

final class CancelOrderDataHandler extends AsyncHttpResponseHandler
{
  final CancelOrderConfirm outer;

  CancelOrderDataHandler(CancelOrderConfirm confirm)
  {
    this.outer = confirm;
  }

  @Override
  public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
  {
    if (responseBody == null)
      this.outer.activity.alertWidget.show(R.string.request_error, true);
    else
      this.outer.activity.alertWidget.show(new String(responseBody), true);
  }

  @Override
  public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
  {
    // The parsed order replaces activity.order and gets orderId copied onto it, so the later steps
    // read this object.
    this.outer.activity.order = com.renrelor.util.CommonUtils.parseOrder(new String(responseBody));
    this.outer.activity.order.setOrder_id(this.outer.activity.orderId);
    // Only status 1 goes on; any other status stops here with an alert and sends no update
    // request.
    if (this.outer.activity.order.getOrder_status() != 1)
    {
      this.outer.activity.alertWidget.show("物品已被交易", true);
    }
    else
    {
      // The order is kept globally only for group chats, where CancelMessageCallback later marks
      // it cancelled.
      if (this.outer.activity.groupId != null)
        CxApplication.currentOrder = this.outer.activity.order;
      HttpProxy proxy = new HttpProxy();
      RequestParams params = new RequestParams();
      params.put("order_id", this.outer.activity.order.getOrder_id());
      params.put("op_user_id", this.outer.activity.user.getUser_id());
      params.put("status", 2);
      params.put("cancle_reason", this.outer.activity.reasonInput.getText().toString());
      proxy.request(this.outer.activity, CxInterface.UPDATE_ORDER, params, new CancelOrderSendHandler(this));
    }
  }
}
