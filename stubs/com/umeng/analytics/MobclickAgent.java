package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics agent: no analytics service is reached here, so the page and
 * event calls only go to the log.
 */
public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    /**
     * Only logged here, while Umeng sends the event to its analytics service.
     */
    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void updateOnlineConfig(Context context) {
        Log.d(TAG, "no online configuration to fetch");
    }
}
