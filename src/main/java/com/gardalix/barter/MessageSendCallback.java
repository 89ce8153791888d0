/*
 * Reports the result of sending TradeChargeListener's trade message by showing a success or
 * failure alert on its conversation.
 */
package com.gardalix.barter;

import io.rong.imlib.RongIMClient;

final class MessageSendCallback extends RongIMClient.SendMessageCallback {

	private TradeChargeListener parent;
	
	MessageSendCallback(TradeChargeListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onSuccess(Object messageId) {
		parent.activity.alertWidget.show(R.string.send_message_success, true);
	}

	@Override
	public final void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
		parent.activity.alertWidget.show(R.string.msg_sent_faillure, true);
	}
}
