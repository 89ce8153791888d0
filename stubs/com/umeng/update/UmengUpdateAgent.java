package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the Umeng update agent: there is no update server, so every check answers the
 * listener that this version is the newest.
 */
public class UmengUpdateAgent {

    private static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener listener;

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    /**
     * Answers no-update at once, while Umeng asks its server asynchronously.
     */
    public static void update(Context context) {
        if (listener != null) {
            listener.onUpdateReturned(STATUS_NO_UPDATE, null);
        }
    }

    /** Never reached here, since no check finds a newer version. */
    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
    }
}
