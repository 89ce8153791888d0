package cn.sharesdk.framework.b;

import android.util.Log;

/**
 * Stand-in for ShareSDK's log, under its obfuscated name: writes to the Android log.
 */
public class c {

    private static final String TAG = "ShareSDK";

    public static void c(Throwable t) {
        Log.w(TAG, t);
    }

    public static void a(String message) {
        Log.w(TAG, message);
    }
}
