package com.umeng.onlineconfig;

import android.content.Context;

/**
 * Stand-in for the Umeng online configuration: there is no remote configuration here, so every
 * parameter reads as the empty string.
 */
public class OnlineConfigAgent {

    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    public void updateOnlineConfig(Context context) {
    }

    /**
     * Always empty here, while Umeng returns the fetched value.
     */
    public String getConfigParams(Context context, String key) {
        return "";
    }
}
