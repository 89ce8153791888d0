/*
 * Sends a price offer into the group conversation once the user enters an amount. It builds a
 * custom message from the shared current order, works out who the buyer is, and sends the message
 * through the RongIM client.
 */
package com.gardalix.barter;

import com.gardalix.barter.bean.CxGroup;
import com.gardalix.barter.bean.User;
import com.gardalix.barter.bean.message.CustomizeMessage;
import com.gardalix.barter.database.CxGroupDao;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.util.BarterUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

final class TradeChargeListener implements ValueDialog.ValueListener {

	final ConversationActivity activity;
	
	TradeChargeListener(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override 
	public final void right() {
		
	}

	@Override
	public final void onValueEntered(float money) {
		// 价格
		CustomizeMessage message = new CustomizeMessage();
		message.setTrade_type(0);
		message.setProduct_id(CxApplication.currentOrder.getProduct_id()); 
		message.setSaler_user_id(CxApplication.currentOrder.getUser_id());
		
		UserDao userDao = new UserDao(activity);
		User user = userDao.getCurrentUser();
		// If the current user owns the order, they are the seller, so the buyer is the other group
		// member; otherwise the current user is the buyer.
		if(CxApplication.currentOrder.getUser_id() == user.getUser_id()) {
			CxGroupDao groupDao = new CxGroupDao(activity);
			CxGroup group = groupDao.findByGroupId(activity.targetId);
			User other = BarterUtils.getOtherMember(activity, group);
			message.setBuy_user_id(other.getUser_id());
		}else {
			message.setBuy_user_id(user.getUser_id());
		}
		message.setInitiator_id(user.getUser_id());
		message.setInitiator_name(user.getUser_name());
		message.setOrder_state(0);
		message.setBuy_charge(money);
		
		// Sent as a group message to targetId; MessageSendCallback shows the outcome.
		RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.GROUP, activity.targetId, message, "", "", new MessageSendCallback(this));
	}

}
