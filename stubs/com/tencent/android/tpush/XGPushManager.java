package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the XG push manager and the push service behind it. Registration makes this
 * device's token once (kept in preferences), answers the callback with it and hands it to the
 * app's receiver, as the service does. deliverNotification and deliverTextMessage play the push
 * server's part: a notification goes to the callback set with setNotifactionCallback, a
 * pass-through message to the app's receiver.
 */
public class XGPushManager {

    static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
    static final String EXTRA_TOKEN = "token";
    static final String EXTRA_ERROR_CODE = "errorCode";
    static final String EXTRA_CONTENT = "content";

    private static XGPushNotifactionCallback notifactionCallback;

    /**
     * The token is made on the device and the callback is answered before this returns, while XG
     * gets the token from its server asynchronously.
     */
    public static void registerPush(Context context, XGIOperateCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
        String token = prefs.getString(EXTRA_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(EXTRA_TOKEN, token).apply();
        }
        callback.onSuccess(token, 0);
        context.sendBroadcast(new Intent(ACTION_FEEDBACK).setPackage(context.getPackageName())
                .putExtra(EXTRA_ERROR_CODE, 0).putExtra(EXTRA_TOKEN, token));
    }

    public static void setNotifactionCallback(XGPushNotifactionCallback callback) {
        notifactionCallback = callback;
    }

    /** A notification pushed to this device; without a callback there is nothing to show it. */
    public static void deliverNotification(String title, String content) {
        if (notifactionCallback != null) {
            notifactionCallback.handleNotify(new XGNotifaction(title, content));
        }
    }

    /** A pass-through message pushed to this device, broadcast to the app's receiver. */
    public static void deliverTextMessage(Context context, String content) {
        context.sendBroadcast(new Intent(ACTION_PUSH_MESSAGE).setPackage(context.getPackageName())
                .putExtra(EXTRA_CONTENT, content));
    }
}
