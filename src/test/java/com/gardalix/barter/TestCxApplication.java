package com.gardalix.barter;

import backend.Backend;

import com.gardalix.barter.cache.LocationHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Robolectric creates this in place of CxApplication (its "Test" + application-name rule): the
 * stand-in backend is up, with its default state, before the app's own start-up requests go out.
 */
public class TestCxApplication extends CxApplication {
    @Override
    public void onCreate() {
        try {
            Backend.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Backend.reset();
        // A new process has no image loader yet; Robolectric keeps the last test's.
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
        // Nor a location helper: the next one reads this process's preferences.
        try {
            java.lang.reflect.Field helper = LocationHelper.class.getDeclaredField("instance");
            helper.setAccessible(true);
            helper.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
