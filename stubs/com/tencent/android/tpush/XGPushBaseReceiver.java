package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the XG push receiver base: turns the broadcasts XGPushManager sends to the app
 * (registration feedback, pass-through messages) into the callbacks below.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    /**
     * Only the feedback and pass-through broadcasts are handled here, so the unregister, tag,
     * click and shown callbacks never fire, unlike XG's own receiver.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (XGPushManager.ACTION_FEEDBACK.equals(intent.getAction())) {
            onRegisterResult(context, intent.getIntExtra(XGPushManager.EXTRA_ERROR_CODE, 0),
                    new XGPushRegisterResult(intent.getStringExtra(XGPushManager.EXTRA_TOKEN)));
        } else if (XGPushManager.ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context,
                    new XGPushTextMessage(intent.getStringExtra(XGPushManager.EXTRA_CONTENT)));
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);
}
