/*
 * Routes app-wide broadcasts to MainActivity by action string. The actions refresh groups or the
 * unread badge, finish the activity, reload data after an account switch or profile change, or
 * share to WeChat. Unknown actions are ignored.
 */
package com.gardalix.barter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gardalix.barter.bean.ShareContent;
import com.gardalix.barter.fragment.MessageFragment;
import com.gardalix.barter.util.BarterUtils;

final class MainBroadcastReceiver extends BroadcastReceiver {
	private MainActivity mainActivity;

	MainBroadcastReceiver(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// The intent must carry an action, because equals is called on getAction().
		if (intent.getAction().equals("com.gardalix.barter.refresh_group")) {
			BarterUtils.requestGroupList(context, new NoOpActionCallback());
		} else if (intent.getAction().equals(
				"com.gardalix.barter.refresh_tab_unread")) {
			mainActivity.refreshUnreadBadge();
		} else if (intent.getAction().equals("com.gardalix.barter.exit")) {
			mainActivity.finish();
		} else if (intent.getAction().equals(
				"com.gardalix.barter.change_account")) {
			// An account change refreshes every tab: the user's groups, home data, the static
			// message state, and the user shown on the My tab.
			mainActivity.requestUserGroups();
			mainActivity.homeFragment.reloadData();
			MessageFragment.prepare();
			mainActivity.myFragment.refreshUser();
		} else if (intent.getAction().equals(
				"com.gardalix.barter.change_profile")) {
			mainActivity.myFragment.refreshUser();
		} else if (intent.getAction().equals("com.gardalix.barter.share")) {
			// The share payload arrives as a Serializable extra named content and is cast to
			// ShareContent.
			ShareContent shareContent = (ShareContent) intent
					.getSerializableExtra("content");
			mainActivity.shareToWeChat(shareContent);
		}
	}
}
