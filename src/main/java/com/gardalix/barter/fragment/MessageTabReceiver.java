/*
 * Applies message broadcasts to MessageFragment. The unread action refreshes the badge, the
 * account-change action is ignored, and the init-conversation action puts the group conversation
 * list into slot 0.
 */
package com.gardalix.barter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 消息首页的广播事件
 */
final class MessageTabReceiver extends BroadcastReceiver {
	private MessageFragment fragment;

	MessageTabReceiver(MessageFragment messageFragment) {
		this.fragment = messageFragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		//刷新未读标识
		if(intent.getAction().equals("com.gardalix.barter.refresh_tab_unread")){
			fragment.updateUnreadBadge();
		}else if(intent.getAction().equals("com.gardalix.barter.change_account")){
			//切换账号时不做处理
		}else if(intent.getAction().equals("com.gardalix.barter.init_conversation")){
			//替换到对话的Fragment
			fragment.pages.remove(0);
			fragment.pages.add(0, fragment.groupFragment);
			if(fragment.currentTab == 0){
				// Switches the container only while the chat tab is showing, hiding the blank
				// page. Otherwise the new page appears on the next chat-tab tap.
				fragment.switchFragment(fragment.blankFragment, fragment.pages.get(0));
			}
		}
	}

}
