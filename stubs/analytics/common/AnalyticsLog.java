package analytics.common;

import android.util.Log;

/**
 * Stand-in for the Umeng internal log: writes to the Android log.
 */
public class AnalyticsLog {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
