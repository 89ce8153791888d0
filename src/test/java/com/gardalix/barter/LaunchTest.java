/*
 * Tests what happens when the app starts, from a first run through the splash to the guide. Each
 * test begins with no saved user and an empty "xingchen" preferences file, so it starts as a first
 * run. launch() opens the splash through the package's launch intent and steps the main looper's
 * clock through the splash delay. It returns the intent the splash started, which later tests feed
 * into the next screen. The two other tests check how the guide's last-page timer works and that
 * the guide's pages come back after the screen is recreated.
 */
package com.gardalix.barter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import backend.Backend;

import com.gardalix.barter.bean.User;
import com.gardalix.barter.database.UserDao;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

/** Process start, the splash's route, the guide a first run goes through. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private Application app;

    @Before
    public void firstRun() {
        // Taken again before every test, so each test's writes stay inside its own application
        // object.
        app = RuntimeEnvironment.getApplication();
        // The splash's route depends on the saved current user and the "visitor_history" flag.
        // Clearing both here is what makes the first expected route the guide.
        new UserDao(app).clearUsers();
        app.getSharedPreferences("xingchen", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** Starts the launcher screen and lets its timer run out; gives the screen it opened. */
    private Intent launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest must name SplashActivity as the launcher, otherwise every route asserted
        // later starts from the wrong screen.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Uses two clock steps to pin the splash delay between 2900 and 3100 ms. Nothing may start
        // at 2900 ms, and by 3100 ms the next screen has started and the splash is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so each
        // call to launch() reads only its own splash's result.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void processStartCachesCategoriesAndImagesInTheAppsFilesAndShowsPushes() throws Exception {
        // Polls at most 300 times with 10 ms sleeps, idling the main looper each time so
        // main-thread callbacks from the process-start fetch can write the "category" key. If the
        // key never appears, the assertion below fails.
        for (int i = 0; i < 300 && !app.getSharedPreferences("xingchen", 0).contains("category"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(app.getSharedPreferences("xingchen", 0).getString("category", "").contains("数码"));

        String url = Backend.BASE + "/static/upload/banner.jpg";
        // Loads the image synchronously with disk caching on, so the cache file already exists
        // when it is looked up on the next line.
        ImageLoader.getInstance().loadImageSync(url, new DisplayImageOptions.Builder().cacheOnDisk(true).build());
        File cached = ImageLoader.getInstance().getDiskCache().get(url);
        // The folder the settings screen sizes and clears.
        assertEquals(new File(app.getFilesDir().getParent() + "/files/images"), cached.getParentFile());

        // A single delivered push must produce exactly one notification on the shadow notification
        // manager.
        XGPushManager.deliverNotification("新回复", "有人回复了你的闲置");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void splashRoutesUsersAndReturningVisitorsToTheMainScreenAndAFirstRunToTheGuide() {
        // With no user and no visitor flag, the splash routes to the guide.
        assertEquals(GuideActivity.class.getName(), launch().getComponent().getClassName());

        // The visitor flag alone is enough to skip the guide.
        app.getSharedPreferences("xingchen", Context.MODE_PRIVATE).edit().putBoolean("visitor_history", true).commit();
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());

        // Clears the flag again so that only the saved user with id 7 decides the route. Either
        // condition on its own leads to the main screen.
        app.getSharedPreferences("xingchen", Context.MODE_PRIVATE).edit().clear().commit();
        User user = new User();
        user.setUser_id(7);
        new UserDao(app).saveCurrentUser(user);
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());

        // Back during the splash leaves the app: nothing opens when its time is up.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back is pressed and the activity is destroyed before the delay ends. Idling 3100 ms,
        // past the 2900 to 3100 ms window, then proves that the pending start never fires.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void guideMovesOnToOnboardingShortlyAfterItsLastPage() {
        // Built from the intent the first-run splash started, so the guide sees the same extras it
        // gets on a real first run.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launch()).setup().get();
        ViewPager pager = guide.findViewById(R.id.page_view);
        assertEquals(4, pager.getAdapter().getCount());
        // Staying two seconds on page index 2, the third of four pages, starts nothing. Only the
        // last page arms the timer.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(guide).getNextStartedActivity());

        // Reaching the last page twice must not open registration twice. The second
        // getNextStartedActivity below returns null, so only one start happened.
        pager.setCurrentItem(3);
        pager.setCurrentItem(2);
        pager.setCurrentItem(3);
        // The timer fires between 1400 and 1600 ms after the last page is shown: the guide is
        // still open at 1400 ms and finishing at 1600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertFalse(guide.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(RegisterActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        assertNull(shadowOf(guide).getNextStartedActivity());

        // Back on the last page leaves the guide; registration does not open after it.
        ActivityController<GuideActivity> left = Robolectric.buildActivity(GuideActivity.class).setup();
        ((ViewPager) left.get().findViewById(R.id.page_view)).setCurrentItem(3);
        // Back on the last page, followed by destroy, must cancel the 1.4 to 1.6 s timer. Idling
        // 1600 ms covers its whole window.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void guidePagesShowTheirPicturesAgainAfterTheScreenIsRecreated() throws Exception {
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class).setup();
        // After recreate, the fragment manager restores the page fragments. Each restored page's
        // ImageView must get a drawable again, and Screens.await waits until it does.
        guide.recreate();
        assertFalse(guide.get().getSupportFragmentManager().getFragments().isEmpty());
        for (Fragment page : guide.get().getSupportFragmentManager().getFragments()) {
            ImageView image = page.getView().findViewById(R.id.image);
            Screens.await(() -> image.getDrawable() != null);
        }
    }
}
