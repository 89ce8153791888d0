/*
 * Tests the main screen as the splash opens it for a returning visitor or a logged-in user. Before
 * each test, the visitor flag is set so the splash always routes to MainActivity. The
 * unread-counter preferences are also cleared. launch() goes splash, main and then waits until the
 * backend holds a push token. The local await, badge() and shows() read state through the main
 * looper and the view tree. Tests cover tab switching, unread counts from follows, replies,
 * messages and chat, the 99+ badge cap, the release menu, the rebuilt home tab and double-back
 * exit.
 */
package com.gardalix.barter;

import static com.gardalix.barter.Screens.find;
import static com.gardalix.barter.Screens.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import backend.Store;

import com.dalvirio.BadgeView;
import com.gardalix.barter.bean.message.JGMessage;
import com.gardalix.barter.database.CxGroupDao;
import com.gardalix.barter.database.UserDao;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/** The main screen as the launcher opens it for a returning visitor or a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    private Application app;

    @Before
    public void returningVisitor() {
        app = RuntimeEnvironment.getApplication();
        new UserDao(app).clearUsers();
        // Clearing and setting in one edit leaves only the visitor flag, which is enough for the
        // splash to choose the main screen.
        app.getSharedPreferences("xingchen", Context.MODE_PRIVATE).edit().clear().putBoolean("visitor_history", true).commit();
        // The unread counts and last-query times live in this separate preferences file, so each
        // test starts with no counts and no last-seen times.
        app.getSharedPreferences("com.gardalix.barter.about_unread", 0).edit().clear().commit();
    }

    private MainActivity launch() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // 3100 ms covers the splash delay, so its started intent is ready to build MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // The main screen registers its push token asynchronously. Waiting for the first token row
        // keeps the tests that read Store.tokens from racing.
        await(() -> !Store.tokens.isEmpty());
        return main;
    }

    /** Runs the main looper, with the stand-in server's answers, until done holds. */
    private static void await(Callable<Boolean> done) throws Exception {
        // Allows at most 500 rounds, each idling the looper and sleeping 10 ms. The final
        // assertion turns a timeout into a test failure.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    private static String badge(MainActivity main) {
        BadgeView badge = find(main.getWindow().getDecorView(), BadgeView.class);
        // Returns null when the badge is hidden, so a hidden badge and a shown "0" are told apart.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
    }

    private static void shows(MainActivity main, int tab, Fragment fragment) {
        main.findViewById(tab).performClick();
        // The tab click commits a fragment transaction that only takes effect once the looper
        // runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.isVisible());
        // Exactly one of the four fragments may be visible after each switch.
        for (Fragment other : new Fragment[]{main.homeFragment, main.discoverFragment, main.messageFragment, main.myFragment}) {
            assertTrue(other == fragment || !other.isVisible());
        }
    }

    @Test
    public void visitorsMainScreenSwitchesItsFourTabsAndSavesThePushToken() throws Exception {
        MainActivity main = launch();
        assertTrue(main.homeFragment.isVisible());
        shows(main, R.id.tab_discover, main.discoverFragment);
        shows(main, R.id.messageTab, main.messageFragment);
        shows(main, R.id.tab_me, main.myFragment);
        shows(main, R.id.homeTab, main.homeFragment);

        JSONObject token = Store.tokens.values().iterator().next();
        assertFalse(token.optString("token").isEmpty());
        // A visitor's token is saved with user_id 0, and with no counts the badge stays hidden.
        assertEquals(0, token.optInt("user_id"));
        assertNull(badge(main));
    }

    @Test
    public void loggedInStartFetchesGroupsConnectsTheChatAndCountsWhatIsNew() throws Exception {
        // User 7 is set up as logged in before launch, so the start takes the logged-in path.
        logIn(7, "小林");
        // Only the first group includes user 7, so only it is saved locally, as the group checks
        // below assert.
        Store.groups.add(Store.row("group_id", "3_123456", "user_id", "5,7", "user_name", "老王,小林", "user_icon", ",",
                "product_name", "自行车", "product_img", ""));
        Store.groups.add(Store.row("group_id", "4_111111", "user_id", "5,6", "user_name", "老王,小张", "user_icon", ",",
                "product_name", "台灯", "product_img", ""));
        // Fans and replies count only what is newer than these last-seen times.
        String seen = "2020-01-01 00:00:00";
        app.getSharedPreferences("com.gardalix.barter.about_unread", 0).edit().putString("last_fans_query_time", seen)
                .putString("last_reply_query_time", seen).commit();
        // Fans: user 5 followed before the last-seen time, user 6 followed now, and user 7's own
        // follow of user 5 is not a fan. So fans_count is 1.
        Store.follows.add(Store.row("user_id", 5, "focus_user_id", 7, "follow_time", "2019-12-31 08:00:00"));
        Store.follows.add(Store.row("user_id", 6, "focus_user_id", 7, "follow_time", Store.now()));
        Store.follows.add(Store.row("user_id", 7, "focus_user_id", 5, "follow_time", Store.now()));
        // Replies: row 1 is to item 3, which user 7 owns, and row 2 is addressed to user 7
        // directly. Row 3 is too old, row 4 is user 7's own reply, and row 5 is to user 5's item.
        // So reply_count is 2.
        Store.items.add(Store.row("id", 3, "user_id", 7, "title", "自行车"));
        Store.items.add(Store.row("id", 4, "user_id", 5, "title", "台灯"));
        Store.replies.add(Store.row("reply_user_id", 5, "reply_type", 0, "object_id", 3, "reply_time", Store.now()));
        Store.replies.add(Store.row("reply_user_id", 5, "reply_type", 0, "object_id", 4, "replied_user_id", 7, "reply_time", Store.now()));
        Store.replies.add(Store.row("reply_user_id", 5, "reply_type", 0, "object_id", 3, "reply_time", "2019-12-31 08:00:00"));
        Store.replies.add(Store.row("reply_user_id", 7, "reply_type", 0, "object_id", 3, "reply_time", Store.now()));
        Store.replies.add(Store.row("reply_user_id", 6, "reply_type", 0, "object_id", 4, "reply_time", Store.now()));
        // Of these three message rows, system_count ends at 1.
        Store.messages.add(Store.row("user_id", 7, "title", "交易提醒", "save_time", Store.now()));
        Store.messages.add(Store.row("user_id", 5, "title", "交易提醒", "save_time", Store.now()));
        Store.messages.add(Store.row("title", "活动", "save_time", Store.now()));

        MainActivity main = launch();
        // The badge is the sum 2 + 1 + 1 = 4.
        await(() -> "4".equals(badge(main)));
        assertEquals(2, app.getSharedPreferences("com.gardalix.barter.about_unread", 0).getInt("reply_count", -1));
        assertEquals(1, app.getSharedPreferences("com.gardalix.barter.about_unread", 0).getInt("system_count", -1));
        assertEquals(1, app.getSharedPreferences("com.gardalix.barter.about_unread", 0).getInt("fans_count", -1));
        CxGroupDao groups = new CxGroupDao(app);
        assertNotNull(groups.findByGroupId("3_123456"));
        assertNull(groups.findByGroupId("4_111111"));
        // Members of a saved group are cached as local users, so user 5's name can be found
        // without a request.
        assertEquals("老王", new UserDao(app).findByUserId(5).getUser_name());
        assertEquals("7", RongIM.getInstance().getRongIMClient().getCurrentUserId());
        // After login the token row is bound to user 7 rather than to the visitor's 0.
        assertEquals(7, Store.tokens.values().iterator().next().optInt("user_id"));

        // An unread chat message in a saved group adds one, taking the badge from 4 to 5.
        RongIM.getInstance().getRongIMClient().receiveMessage(Conversation.ConversationType.GROUP, "3_123456", "5",
                TextMessage.obtain("还在吗"));
        await(() -> "5".equals(badge(main)));

        // Someone opened a chat with this user: the server knows the group, the IM tells the app.
        Store.groups.add(Store.row("group_id", "9_222222", "user_id", "7,9", "user_name", "小林,小周", "user_icon", ",",
                "product_name", "耳机", "product_img", ""));
        // A message in a group not yet saved locally makes the app fetch groups again. The new
        // group row then appears in the local table.
        RongIM.getInstance().getRongIMClient().receiveMessage(Conversation.ConversationType.GROUP, "9_222222", "9", new JGMessage());
        await(() -> groups.findByGroupId("9_222222") != null);
    }

    @Test
    public void homeRebuiltWhileOnTheBuyTabMovesItsIndicatorWhenTheBuyTabIsTappedAgain() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.buy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Detaching and reattaching rebuilds the home fragment's view while its buy tab is still
        // selected.
        main.getSupportFragmentManager().beginTransaction().detach(main.homeFragment).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(main.homeFragment).commitNow();
        View home = main.homeFragment.getView();
        // Tapping the already-selected buy tab in the new view must still animate that view's
        // indicator and colour the tab dark.
        home.findViewById(R.id.buy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(home.findViewById(R.id.indicator).getAnimation());
        assertEquals(app.getResources().getColor(R.color.dark), ((android.widget.TextView) home.findViewById(R.id.buy)).getCurrentTextColor());
    }

    @Test
    public void badgeSumsTheCountersUpTo99AndShows99PlusBeyond() throws Exception {
        MainActivity main = launch();
        // 95 + 3 + 1 = 99 is shown as "99". The broadcast makes the screen read the counters
        // again.
        app.getSharedPreferences("com.gardalix.barter.about_unread", 0).edit().putInt("reply_count", 95)
                .putInt("system_count", 3).putInt("fans_count", 1).commit();
        app.sendBroadcast(new Intent("com.gardalix.barter.refresh_tab_unread"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("99", badge(main));

        // Raising fans_count to 2 makes 95 + 3 + 2 = 100, which is over the cap and is shown as
        // "99+".
        app.getSharedPreferences("com.gardalix.barter.about_unread", 0).edit().putInt("fans_count", 2).commit();
        app.sendBroadcast(new Intent("com.gardalix.barter.refresh_tab_unread"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("99+", badge(main));
    }

    @Test
    public void releaseMenuEntriesOpenTheBuyRequestAndIdleItemFlowsTheyName() throws Exception {
        MainActivity main = launch();
        // Each entry pairs a view id name, which is also the name of its label string, with the
        // screen that entry leads to.
        String[][] entries = {{"release_buy", ReleaseBuyActivity.class.getName()}, {"release_idle", ReleaseIdleStep1Activity.class.getName()}};
        for (String[] entry : entries) {
            main.findViewById(R.id.rotateIcon).performClick();
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            int id = app.getResources().getIdentifier(entry[0], "id", app.getPackageName());
            View button = popup.getContentView().findViewById(id);
            assertEquals(app.getString(app.getResources().getIdentifier(entry[0], "string", app.getPackageName())),
                    ((android.widget.TextView) button).getText().toString());
            // Clicking an entry closes the popup. The visitor is not logged in, so the login
            // screen opens with "target" naming the chosen flow.
            button.performClick();
            assertFalse(popup.isShowing());
            Intent login = shadowOf(main).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            assertEquals(entry[1], login.getStringExtra("target"));
        }
    }

    @Test
    public void backExitsOnlyWhenPressedTwiceWithinTwoSeconds() throws Exception {
        MainActivity main = launch();
        // The first press only shows the hint toast.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(app.getString(R.string.back_press_hint), ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // the screen reads the wall clock
        // More than two seconds have passed, so this press counts as a first press again and the
        // screen stays open.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());

        // A second press within two seconds finishes the screen. The last broadcast the
        // application sent is the exit action.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        Intent exit = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.gardalix.barter.exit", exit.getAction());
    }
}
