/*
 * Redraws the conversation's order info on every broadcast it receives; the intent's action and
 * extras are never read.
 */
package com.gardalix.barter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ConversationReceiver extends BroadcastReceiver {
	
	private ConversationActivity activity;
	
	ConversationReceiver(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.refreshOrderInfo();		
	}

}
