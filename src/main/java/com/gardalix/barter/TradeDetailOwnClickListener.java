/*
 * Click handler for the seller-items view of an exchange order; it calls the trade activity's
 * openGoodDetail.
 */
package com.gardalix.barter;

import android.view.View;

final class TradeDetailOwnClickListener implements View.OnClickListener {

	private TradeDetailResponseHandler handler;
	
	TradeDetailOwnClickListener(TradeDetailResponseHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		handler.activity.openGoodDetail();
	}

}
