/*
 * Opens the cancel-order screen from a conversation, passing the shared current order's id and the
 * conversation's group id as extras.
 */
package com.gardalix.barter;

import android.content.Intent;
import android.view.View;

final class CancelOrderClickListener implements View.OnClickListener {
	
	private ConversationActivity activity;
	
	CancelOrderClickListener(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, CancelOrderActivity.class);
		// Reads the shared current order, so an order must already be loaded when this is clicked.
		intent.putExtra("order_id", CxApplication.currentOrder.getOrder_id());
		intent.putExtra("groupId", activity.targetId);
		activity.startActivity(intent);
	}
}
