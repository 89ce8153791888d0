/*
 * Starts an exchange from a conversation. A user may not exchange for their own order; that case
 * raises a fixed alert. Otherwise a choice dialog opens, and ExchangeChoiceListener answers it.
 */
package com.gardalix.barter;

import com.gardalix.barter.bean.message.ExchangeProvider;

final class ExchangeRequestListener implements ExchangeProvider.ExchangeListener {

	/**
	 * Package-visible so that ExchangeChoiceListener can reach the activity.
	 */
	final ConversationActivity activity;
	
	ExchangeRequestListener(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onExchange() {
		if(CxApplication.currentOrder.getUser_id() == activity.user.getUser_id()){
			activity.alertWidget.show("\u4e0d\u80fd\u7f6e\u6362\u81ea\u5df1\u7684\u95f2\u7f6e", true);
		}else{
			TopChoiceDialog dialog = new TopChoiceDialog(activity, new ExchangeChoiceListener(this));
			dialog.show();
		}
	}
}
