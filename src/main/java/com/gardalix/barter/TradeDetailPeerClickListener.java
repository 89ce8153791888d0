package com.gardalix.barter;

import android.view.View;

/**
 * Click handler for the buyer-items view of an exchange order; it calls the trade activity's
 * openGoodDetail.
 */
final class TradeDetailPeerClickListener implements View.OnClickListener {

	private TradeDetailResponseHandler handler;
	
	TradeDetailPeerClickListener(TradeDetailResponseHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		handler.activity.openGoodDetail();
	}
	
}
