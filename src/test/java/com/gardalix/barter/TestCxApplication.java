package com.gardalix.barter;

import backend.Backend;

import com.gardalix.barter.cache.LocationHelper;
import com.gardalix.barter.http.proxy.HttpProxy;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.concurrent.TimeUnit;

/**
 * Robolectric creates this in place of CxApplication (its "Test" + application-name rule): the
 * stand-in backend is up, with its default state, before the app's own start-up requests go out.
 */
public class TestCxApplication extends CxApplication {
    @Override
    public void onCreate() {
        // A new process: the last test's requests still under way end with the server's
        // connections, and the shared client keeps none of them.
        try {
            java.lang.reflect.Field client = HttpProxy.class.getDeclaredField("client");
            client.setAccessible(true);
            ((AsyncHttpClient) client.get(null)).cancelAllRequests(true);
            Backend.stop();
            Backend.start();
            ((AsyncHttpClient) client.get(null)).getHttpClient().getConnectionManager()
                    .closeIdleConnections(0, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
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
