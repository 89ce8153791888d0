package com.adsdk.base.internal.ad.support;

import android.util.Log;

/**
 * Stand-in for the ad SDK's log: writes to the Android log.
 */
public class AdLog {

    public static void log(LogLevel level, String message) {
        Log.println(level == LogLevel.ERROR ? Log.ERROR : Log.INFO, "AdSdk", message);
    }
}
