/*
 * Clears process-wide state before the app starts. It cancels requests on the shared client, which
 * it reads from HttpProxy's private static field, then restarts Backend and drops pooled
 * connections. It also destroys a leftover ImageLoader and nulls LocationHelper's singleton, and
 * only then runs CxApplication's own onCreate. afterTest lets running requests finish, cancels the
 * rest, and waits again.
 */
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
        client().cancelAllRequests(true);
        // Backend is stopped before it is started, so each test begins with a freshly started
        // server.
        Backend.stop();
        try {
            Backend.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Idle pooled connections were opened to the stopped server; closing them all now makes
        // later requests open new ones.
        client().getHttpClient().getConnectionManager().closeIdleConnections(0, TimeUnit.MILLISECONDS);
        // A new process has no image loader yet; Robolectric keeps the last test's.
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
        // Nor a location helper: the next one reads this process's preferences.
        try {
            java.lang.reflect.Field helper = LocationHelper.class.getDeclaredField("instance");
            helper.setAccessible(true);
            // The private static field is set to null, so the next lookup builds a new helper. If
            // the field is renamed, every test fails with IllegalStateException.
            helper.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The app's own start-up runs last, so its requests reach the restarted backend.
        super.onCreate();
    }

    /**
     * Empty, as the interface requires; nothing is needed before a test.
     */
    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /**
     * The test's requests end with it, so no answer reaches the next test's start. Those under way
     * may first finish (a request cancelled while it is answered never gives its connection back
     * to the client's pool); the rest, retrying a stopped server say, are cancelled.
     */
    @Override
    public void afterTest(Method method) {
        // The cast assumes the client's pool is a ThreadPoolExecutor; anything else throws
        // ClassCastException.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) client().getThreadPool();
        try {
            // Each wait is at most 200 × 10 ms, or two seconds. The first lets running requests
            // finish, and the second waits for the threads of cancelled ones.
            for (int i = 0; i < 200 && pool.getActiveCount() > 0; i++) Thread.sleep(10);
            client().cancelAllRequests(true);
            for (int i = 0; i < 200 && pool.getActiveCount() > 0; i++) Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's one shared HTTP client (HttpProxy's). */
    private static AsyncHttpClient client() {
        try {
            java.lang.reflect.Field field = HttpProxy.class.getDeclaredField("client");
            field.setAccessible(true);
            // get(null) reads the static field, so the client is the one the app itself uses.
            return (AsyncHttpClient) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
