/*
 * Third step of cancelling an order, run once the server has accepted status 2. It marks the local
 * order cancelled. In a group conversation it builds a CustomizeMessage describing the order and
 * the cancellation and sends it to the group, with CancelMessageCallback handling the result.
 * Otherwise it shows the success message and posts ResultFinisher to run two seconds later. A
 * failure shows the server's body text, or a generic request error when the body is null.
 */
package com.gardalix.barter;

import com.gardalix.barter.database.CxGroupDao;
import com.gardalix.barter.bean.CxGroup;
import com.gardalix.barter.bean.message.CustomizeMessage;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.gardalix.barter.util.BarterUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import org.apache.http.Header;

final class CancelOrderSendHandler extends AsyncHttpResponseHandler
{
  final CancelOrderDataHandler outer;

  CancelOrderSendHandler(CancelOrderDataHandler dataHandler)
  {
    this.outer = dataHandler;
  }

  @Override
  public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
  {
    if (responseBody == null)
      this.outer.outer.activity.alertWidget.show(R.string.request_error, true);
    else
      this.outer.outer.activity.alertWidget.show(new String(responseBody), true);
  }

  @Override
  public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
  {
    this.outer.outer.activity.order.setOrder_status(2);
    if (this.outer.outer.activity.groupId != null)
    {
      CustomizeMessage message = new CustomizeMessage();
      // A non-zero ex_prd_id marks an exchange. It is sent as trade type 1 with the exchanged
      // item's price, name, description, first image and both charges. Otherwise trade type 0
      // carries only the buyer's charge.
      if (this.outer.outer.activity.order.getEx_prd_id() != 0)
      {
        message.setTrade_type(1);
        message.setInitiator_id(this.outer.outer.activity.order.getOrdered_user_id());
        message.setEx_prd_id(this.outer.outer.activity.order.getEx_prd_id());
        message.setEx_prd_price((float)this.outer.outer.activity.order.getEx_prd_price());
        message.setEx_prd_name(this.outer.outer.activity.order.getEx_prd_name());
        message.setEx_prd_des(this.outer.outer.activity.order.getDesc());
        if ((this.outer.outer.activity.order.getImage_url_list() != null) && (this.outer.outer.activity.order.getImage_url_list().length > 0))
          message.setEx_img(this.outer.outer.activity.order.getImage_url_list()[0]);
        message.setBuy_charge((float)this.outer.outer.activity.order.getBuy_diff_price());
        message.setSaler_charge((float)this.outer.outer.activity.order.getSell_diff_price());
      }
      else
      {
        message.setTrade_type(0);
        // For trade type 0 the initiator is ordered_user_id when order_type is 0, and user_id
        // otherwise.
        message.setInitiator_id(this.outer.outer.activity.order.getOrder_type() == 0 ? this.outer.outer.activity.order.getOrdered_user_id() : this.outer.outer.activity.order.getUser_id());
        message.setBuy_charge((float)this.outer.outer.activity.order.getBuy_diff_price());
      }
      // When the current user is the initiator, their own name is used. Otherwise the name comes
      // from the other member of the group stored locally under groupId.
      if (message.getInitiator_id() == this.outer.outer.activity.user.getUser_id())
      {
        message.setInitiator_name(this.outer.outer.activity.user.getUser_name());
      }
      else
      {
        CxGroup group = new CxGroupDao(this.outer.outer.activity).findByGroupId(this.outer.outer.activity.groupId);
        message.setInitiator_name(BarterUtils.getOtherMember(this.outer.outer.activity, group).getUser_name());
      }
      message.setProduct_id(this.outer.outer.activity.order.getProduct_id());
      message.setProduct_price(this.outer.outer.activity.order.getPrice());
      // The product image and the exchange image both come from the first entry of the same image
      // list, and each is left unset when the list is null or empty.
      if ((this.outer.outer.activity.order.getImage_url_list() != null) && (this.outer.outer.activity.order.getImage_url_list().length > 0))
        message.setProduct_img(this.outer.outer.activity.order.getImage_url_list()[0]);
      message.setBuy_user_id(this.outer.outer.activity.order.getOrdered_user_id());
      message.setSaler_user_id(this.outer.outer.activity.order.getUser_id());
      // The current user is recorded as the one who cancelled, with the reason from the input
      // field and order state 2.
      message.setCanceled_id(this.outer.outer.activity.user.getUser_id());
      message.setCanceled_reason(this.outer.outer.activity.reasonInput.getText().toString());
      message.setOrder_state(2);
      RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.GROUP, this.outer.outer.activity.groupId, message, "", "", new CancelMessageCallback(this));
    }
    else
    {
      this.outer.outer.activity.alertWidget.show("成功取消订单", true);
      this.outer.outer.activity.handler.postDelayed(new ResultFinisher(this), 2000L);
    }
  }
}
