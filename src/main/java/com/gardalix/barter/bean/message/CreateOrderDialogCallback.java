/*
 * Runs when the user confirms the create-order dialog. It builds RequestParams from the order
 * message and posts them to CREATE_ORDER through HttpProxy, and OrderSendResponseHandler receives
 * the reply; cancel does nothing.
 */
package com.gardalix.barter.bean.message;

import com.gardalix.barter.ConfirmDialog;
import com.gardalix.barter.http.CxInterface;
import com.loopj.android.http.RequestParams;
import com.gardalix.barter.http.proxy.HttpProxy;

final class CreateOrderDialogCallback implements ConfirmDialog.OkCancelCallback {

	final CreateOrderClickListener parent;
	
    CreateOrderDialogCallback(CreateOrderClickListener clickListener) {
    	
        parent = clickListener;
    }
	
	@Override
	public final void cancel() {
		
	}

	@Override
	public final void ok() {	
	
		HttpProxy httpProxy = new HttpProxy();
		RequestParams param = new RequestParams();

		param.put("user_id", parent.message.getBuy_user_id());
		param.put("product_id", parent.message.getProduct_id());
		
		int trade_type = parent.message.getTrade_type();
		// A trade_type of 0 is a priced sale: order_type is 0 when the buyer started the trade and
		// 1 otherwise. Every other trade type is sent as an exchange with order_type 2.
		if (trade_type == 0) {

			param.put("price", parent.message.getBuy_charge());

			if(parent.message.getInitiator_id() == parent.message.getBuy_user_id())
				param.put("order_type", 0);
			else
				param.put("order_type", 1);
		}
		else {

			param.put("price", parent.message.getBuy_charge());
			
			// Exchange orders also carry the offered product and both sides' price differences, so
			// buy_charge goes out twice, as price and as buy_diff_price.
			param.put("buy_product_id", parent.message.getEx_prd_id());
			param.put("sell_diff_price", parent.message.getSaler_charge());
			param.put("buy_diff_price", parent.message.getBuy_charge());
			param.put("order_type", 2);
		}
		
		httpProxy.request(parent.provider.context, CxInterface.CREATE_ORDER, param, new OrderSendResponseHandler(this));		
    }
}
