package com.adsdk.base;

import android.content.Context;

/**
 * Stand-in for the ad SDK's entry point: no ad SDK is set up here, so it has no context and
 * knows of no installed app.
 */
public class AdSdk {

    private static final AdSdk INSTANCE = new AdSdk();

    private final AppManager appManager = new AppManager();

    public static AdSdk getInstance() {
        return INSTANCE;
    }

    public AppManager getAppManager() {
        return appManager;
    }

    public Context getContext() {
        return null;
    }

    public static class AppManager {

        public boolean isInstalled(String packageName) {
            return false;
        }
    }
}
