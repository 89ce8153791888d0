package com.tencent.android.tpush;

import android.content.Context;

/**
 * Stand-in for the XG push settings: the stand-in writes no push log, so debug output changes
 * nothing.
 */
public class XGPushConfig {

    /**
     * Ignored here, unlike XG, which turns on its debug log.
     */
    public static void enableDebug(Context context, boolean enable) {
    }
}
