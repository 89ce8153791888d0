/*
 * Builds the trade detail screen from the order reply. The body is parsed into the activity's
 * order. Order types 0 and 1 get one order view, and any other type gets a buyer-items view and a
 * seller-items view. Each view goes into orderContainer with a click listener that opens goods
 * detail, and failure shows a long toast.
 */
package com.gardalix.barter;

import android.view.View;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class TradeDetailResponseHandler extends AsyncHttpResponseHandler {

	/**
	 * Package-visible so the click listeners can reach the activity through this handler.
	 */
	final TradeDetailActivity activity;
	
	TradeDetailResponseHandler(TradeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.order = com.renrelor.util.CommonUtils.parseOrder(new String(responseBody));
		// Type 0 or 1 is shown as a single order; any other value, for example 2, gets the
		// two-view exchange layout.
		if(activity.order.getOrder_type() == 0 || activity.order.getOrder_type() == 1){
			activity.titleView.setText("交易详情");
			View item = activity.createOrderView();
			item.setOnClickListener(new TradeDetailSingleClickListener(TradeDetailResponseHandler.this));
    		activity.orderContainer.addView(item);
    		
		}
		else{
			activity.titleView.setText("物品交换订单详情");
			View items = activity.createBuyerItemView("对方提供的闲置物品");
    		View sellItems = activity.createSellerItemView("我提供的闲置物品");
    		// Buyer items are added before seller items, so they come first in the container's
    		// child order.
    		activity.orderContainer.addView(items);
    		activity.orderContainer.addView(sellItems);
    		items.setOnClickListener(new TradeDetailPeerClickListener(TradeDetailResponseHandler.this));
    		sellItems.setOnClickListener(new TradeDetailOwnClickListener(TradeDetailResponseHandler.this));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// A null body falls back to the request_error string.
		Toast.makeText(activity, responseBody == null ? activity.getString(R.string.request_error) : new String(responseBody), Toast.LENGTH_LONG).show();
	}

}
