/*
 * Handles a tap on the cancel button of a booked order card by opening CancelOrderActivity,
 * passing the order id and the conversation target id as extras.
 */
package com.gardalix.barter.bean.message;

import android.content.Intent;
import android.view.View;

import com.gardalix.barter.CancelOrderActivity;

import io.rong.imlib.model.Message;

final class CancelOrderClickListener implements View.OnClickListener {

    private CustomizeMessageItemProvider provider;
    private Message message;
    
    CancelOrderClickListener(CustomizeMessageItemProvider itemProvider, Message imMessage) {

        provider = itemProvider;
        message = imMessage;
    }
	
	@Override
	public final void onClick(View v) {
		
		// The order id and the group id both come from this message.
		Intent intent = new Intent(this.provider.context, CancelOrderActivity.class);
		// The cast expects the message content to be a CustomizeMessage, which holds for messages
		// whose card is rendered by CustomizeMessageItemProvider.
		intent.putExtra("order_id", ((CustomizeMessage) this.message.getContent()).getOrder_id());
	    intent.putExtra("groupId", this.message.getTargetId());
	    provider.context.startActivity(intent);
	}
}
