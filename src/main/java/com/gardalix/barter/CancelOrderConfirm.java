package com.gardalix.barter;

import com.gardalix.barter.http.CxInterface;
import com.loopj.android.http.RequestParams;
import com.gardalix.barter.http.proxy.HttpProxy;

final class CancelOrderConfirm
  implements ConfirmDialog.OkCancelCallback
{
  final CancelOrderActivity activity;

  CancelOrderConfirm(CancelOrderActivity paramCancelOrderActivity)
  {
    this.activity = paramCancelOrderActivity;
  }

  @Override
  public final void cancel()
  {
  }

  /**
   * Confirming shows a progress message and first fetches fresh order data. The cancel update is
   * sent only from that reply's handler. Choosing cancel does nothing.
   */
  @Override
  public final void ok()
  {
    this.activity.alertWidget.show(2131427686, false);
    HttpProxy localHttpProxy = new HttpProxy();
    RequestParams localRequestParams = new RequestParams();
    localRequestParams.put("order_id", this.activity.orderId);
    localHttpProxy.request(this.activity, CxInterface.GET_ORDER_DATA, localRequestParams, new CancelOrderDataHandler(this));
  }
}
