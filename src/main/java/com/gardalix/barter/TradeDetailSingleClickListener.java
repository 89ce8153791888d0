/*
 * Click handler for the single order view of types 0 and 1; it opens goods detail through the
 * handler's activity.
 */
package com.gardalix.barter;

import android.view.View;

final class TradeDetailSingleClickListener implements View.OnClickListener {

	private TradeDetailResponseHandler handler;
	
	TradeDetailSingleClickListener(TradeDetailResponseHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		handler.activity.openGoodDetail();
	}

}
