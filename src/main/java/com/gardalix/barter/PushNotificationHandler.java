/*
 * Turns each incoming XG push into a system notification using its title and content, with default
 * sound and lights and a blue LED setting. Tapping it opens MainActivity with the boolean extra
 * "notification" set to true.
 */
package com.gardalix.barter;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.tencent.android.tpush.XGNotifaction;
import com.tencent.android.tpush.XGPushNotifactionCallback;

final class PushNotificationHandler implements XGPushNotifactionCallback {

	PushNotificationHandler(CxApplication application) {
		this.application = application;
	}

	private CxApplication application;

	@Override
	public final void handleNotify(XGNotifaction notify) {

		String title = notify.getTitle();
		String content = notify.getContent();

		NotificationManager nm = (NotificationManager)application.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification = new Notification(R.drawable.ic_notification, title, System.currentTimeMillis());
		notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
		notification.ledARGB = Color.BLUE;
		notification.ledOnMS = 5000;

		Intent notificationIntent = new Intent(application, MainActivity.class);
		notificationIntent.putExtra("notification", true);
		// Uses request code 0 and no flags for every push.
		PendingIntent contentIntent = PendingIntent.getActivity(application, 0, notificationIntent, 0);

		notification.setLatestEventInfo(application, title, content, contentIntent);
		// Because the id is fixed at 0, each new push replaces the previous notification instead
		// of stacking.
		nm.notify(0, notification);
	}

}
