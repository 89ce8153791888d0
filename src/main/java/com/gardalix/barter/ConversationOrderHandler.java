/*
 * Loads the conversation's order. The parsed response replaces the shared
 * CxApplication.currentOrder, which the other listeners here read, and then the activity redraws
 * its order info. Failures change nothing.
 */
package com.gardalix.barter;

import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class ConversationOrderHandler extends AsyncHttpResponseHandler {
	
	private ConversationActivity activity;

	ConversationOrderHandler(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.goodsLayout.setVisibility(View.VISIBLE);
		// Assigned before refreshOrderInfo so that the redraw reads the new order.
		CxApplication.currentOrder = com.renrelor.util.CommonUtils.parseOrder(new String(responseBody));
		activity.refreshOrderInfo();
	}
}
