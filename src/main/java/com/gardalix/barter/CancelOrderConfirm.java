/*
 * On confirmation it starts the cancel chain: it shows an uploading alert, fetches the order's
 * current data by the activity's orderId and hands the reply to CancelOrderDataHandler. Cancelling
 * the dialog does nothing.
 */
package com.gardalix.barter;

import com.gardalix.barter.http.CxInterface;
import com.loopj.android.http.RequestParams;
import com.gardalix.barter.http.proxy.HttpProxy;

final class CancelOrderConfirm
  implements ConfirmDialog.OkCancelCallback
{
  final CancelOrderActivity activity;

  CancelOrderConfirm(CancelOrderActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void cancel()
  {
  }

  @Override
  public final void ok()
  {
    this.activity.alertWidget.show(R.string.uploading, false);
    HttpProxy proxy = new HttpProxy();
    RequestParams params = new RequestParams();
    params.put("order_id", this.activity.orderId);
    proxy.request(this.activity, CxInterface.GET_ORDER_DATA, params, new CancelOrderDataHandler(this));
  }
}
