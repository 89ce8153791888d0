package com.tencent.android.tpush;

/**
 * Stand-in for the XG push hook that lets the app show a notification itself.
 */
public interface XGPushNotifactionCallback {

    void handleNotify(XGNotifaction notifaction);
}
