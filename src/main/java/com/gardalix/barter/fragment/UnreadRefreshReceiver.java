/*
 * Broadcast receiver bound to one NotificationFragment. Every broadcast it gets calls
 * refreshBadges, whatever its action or extras.
 */
package com.gardalix.barter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the notification badges when the unread counters change (refresh_tab_unread).
 */
final class UnreadRefreshReceiver extends BroadcastReceiver {
	private NotificationFragment fragment;

	UnreadRefreshReceiver(NotificationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		fragment.refreshBadges();
	}
}
