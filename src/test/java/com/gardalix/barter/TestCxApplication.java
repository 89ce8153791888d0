package com.gardalix.barter;

import backend.Backend;

import com.gardalix.barter.cache.LocationHelper;
import com.gardalix.barter.http.proxy.HttpProxy;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Robolectric creates this in place of CxApplication (its "Test" + application-name rule): the
 * stand-in backend is up, with its default state, before the app's own start-up requests go out.
 */
public class TestCxApplication extends CxApplication implements TestLifecycleApplication {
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

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /** The test's requests still under way end with it, so no answer reaches the next test's start. */
    @Override
    public void afterTest(Method method) {
        try {
            java.lang.reflect.Field field = HttpProxy.class.getDeclaredField("client");
            field.setAccessible(true);
            AsyncHttpClient client = (AsyncHttpClient) field.get(null);
            client.cancelAllRequests(true);
            ThreadPoolExecutor pool = (ThreadPoolExecutor) client.getThreadPool();
            for (int i = 0; i < 500 && pool.getActiveCount() > 0; i++) Thread.sleep(10);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
