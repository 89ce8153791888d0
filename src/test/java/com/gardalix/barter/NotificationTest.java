/*
 * Covers the message tab's notification centre: its unread counters, the rows that open the fans,
 * replies, personal and system message lists, and the push channel that registers a device and
 * triggers recounts. The counters live in the about_unread preferences, which the app fills from
 * the backend and which the tests also write directly. Seeded Store rows decide each count, and
 * opening a list stores a last-query time so that only newer rows count afterwards. Badges are
 * found as BadgeView siblings of the labelled views and read as null while hidden.
 */
package com.gardalix.barter;

import static com.gardalix.barter.Screens.alert;
import static com.gardalix.barter.Screens.await;
import static com.gardalix.barter.Screens.click;
import static com.gardalix.barter.Screens.find;
import static com.gardalix.barter.Screens.logIn;
import static com.gardalix.barter.Screens.pick;
import static com.gardalix.barter.Screens.pullDown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.dalvirio.BadgeView;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.fragment.GroupConversationFragment;
import com.gardalix.barter.widget.refresh.PullToRefreshListView;
import com.tencent.android.tpush.XGPushManager;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;
import backend.Store;
import io.rong.imkit.RongIM;

/** The notification centre of the message tab, push and the unread counters. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private Application app;
    private SharedPreferences unread;
    private int me, wang, zhou;

    @Before
    public void loggedIn() {
        app = RuntimeEnvironment.getApplication();
        // Preferences holding the unread counts and last-query times; cleared so that each test
        // starts with no counts.
        unread = app.getSharedPreferences("com.gardalix.barter.about_unread", 0);
        unread.edit().clear().commit();
        // Phone and password let the login screen sign this user in later.
        me = Store.users.add(Store.row("user_name", "小林", "phone", "13800138000", "password", "pw")).optInt("id");
        wang = Store.users.add(Store.row("user_name", "老王")).optInt("id");
        zhou = Store.users.add(Store.row("user_name", "小周")).optInt("id");
        logIn(me, "小林");
    }

    /** The text of the badge on the view with the id, null while it is hidden. */
    private static String badge(Activity activity, int id) {
        // The badge is a sibling of the view with the given id; the first BadgeView in the same
        // parent is read.
        ViewGroup frame = (ViewGroup) activity.findViewById(id).getParent();
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof BadgeView) {
                return frame.getChildAt(i).getVisibility() == View.VISIBLE ? ((BadgeView) frame.getChildAt(i)).getText().toString() : null;
            }
        }
        return null;
    }

    /** Starts the activity the tap opened and waits for its list to fill. */
    private static <T extends Activity> T opened(Activity from, Class<T> type) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        // Waits for at least one row, as the list loads asynchronously.
        await(() -> list(screen).getAdapter().getCount() > 0);
        return screen;
    }

    private static ListView list(Activity screen) {
        // The list inside the screen's first pull-to-refresh widget.
        return find(screen.getWindow().getDecorView(), PullToRefreshListView.class).getRefreshableView();
    }

    /** A visitor's message tab, open while they log in and the chat connects, then 聊天 and its 通知 page. */
    private MainActivity onNotificationTab() throws Exception {
        // Forgets the current user, so the main screen starts as a visitor's.
        new UserDao(app).clearCurrentUser();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.messageTab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pausing stands for leaving the main screen to log in, so that its resume afterwards has
        // to pick up the new user.
        controller.pause();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username_input)).setText("13800138000");
        ((EditText) login.findViewById(R.id.password_input)).setText("pw");
        click(login, "登录");
        // A started activity after tapping login marks success.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        controller.resume();
        // Waits until the counters have been fetched and the chat client runs as me.
        await(() -> unread.contains("reply_count") && String.valueOf(me).equals(RongIM.getInstance().getRongIMClient().getCurrentUserId()));
        // The group conversation page shows first; the two taps move to the notification page.
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof GroupConversationFragment && f.isVisible()));
        click(main.messageFragment.getView(), "聊天");
        click(main.messageFragment.getView(), "通知");
        assertTrue(main.findViewById(R.id.row_fans).isShown());
        return main;
    }

    @Test
    public void notificationRowsShowTheirCountsUpTo99PlusAndOpenWhatTheyNameZeroingTheirCount() throws Exception {
        String now = Store.now(), page = Backend.BASE + "/static/upload/banner.jpg";
        int bike = Store.items.add(Store.row("user_id", me, "title", "自行车", "image_url_list", "")).optInt("id");
        int lamp = Store.items.add(Store.row("user_id", wang, "title", "台灯", "image_url_list", "")).optInt("id");
        Store.follows.add(Store.row("user_id", zhou, "focus_user_id", me, "follow_time", now));
        Store.replies.add(Store.row("reply_user_id", wang, "reply_type", 0, "object_id", bike, "content", "还在吗", "reply_time", now));
        int order = Store.orders.add(Store.row("user_id", wang, "ordered_user_id", me, "product_id", lamp, "order_type", 0,
                "order_status", 1, "order_price", 30, "save_time", now)).optInt("id");
        // The two personal messages give the system count of 2; the third row has no user and is
        // reached only through 系统消息.
        Store.messages.add(Store.row("user_id", me, "type", 1, "order_id", order, "save_time", now));
        Store.messages.add(Store.row("user_id", me, "type", 0, "sub_type", 1, "title", "自行车", "url", page, "save_time", "2024-01-01 08:00:00"));
        Store.messages.add(Store.row("title", "五一活动", "url", page, "save_time", now));

        MainActivity main = onNotificationTab();
        assertEquals("1", badge(main, R.id.textview_fans_unread));
        assertEquals("1", badge(main, R.id.textview_reply_unread));
        assertEquals("2", badge(main, R.id.textview_system_count));
        assertNotNull(main.findViewById(R.id.row_mymessages).findViewById(R.id.textview_system_count));
        assertEquals(View.VISIBLE, main.messageFragment.getView().findViewById(R.id.unread_badge).getVisibility());
        // 150 stored replies must be shown as 99+.
        unread.edit().putInt("reply_count", 150).commit();
        app.sendBroadcast(new Intent("com.gardalix.barter.refresh_tab_unread"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("99+", badge(main, R.id.textview_reply_unread));

        // Tapping the row hides its badge before the list opens and stores the last fans query
        // time.
        click(main, "新粉丝");
        assertNull(badge(main, R.id.textview_fans_unread));
        FansListActivity fans = opened(main, FansListActivity.class);
        assertFalse(unread.getString("last_fans_query_time", "").isEmpty());
        pick(list(fans), "小周");
        assertEquals(zhou, shadowOf(fans).getNextStartedActivity().getIntExtra("user_id", -1));

        click(main, "最新留言");
        assertNull(badge(main, R.id.textview_reply_unread));
        LatestReplyListActivity replies = opened(main, LatestReplyListActivity.class);
        assertFalse(unread.getString("last_reply_query_time", "").isEmpty());
        pick(list(replies), "还在吗");
        Intent detail = shadowOf(replies).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A reply on an item opens the goods detail with its id and type 0.
        assertEquals(bike, detail.getIntExtra("productId", 0));
        assertEquals(0, detail.getIntExtra("type", -1));

        click(main, "我的消息");
        assertNull(badge(main, R.id.textview_system_count));
        MyMessageListActivity messages = opened(main, MyMessageListActivity.class);
        // Two messages fit in one page, so the loading tip says there is no more.
        assertEquals("没有更多了", alert(messages, R.id.loading_tip)); // the one page is the last
        assertFalse(unread.getString("last_system_query_time", "").isEmpty());
        pick(list(messages), "已预订");
        Intent trade = shadowOf(messages).getNextStartedActivity();
        assertEquals(TradeDetailActivity.class.getName(), trade.getComponent().getClassName());
        assertEquals(String.valueOf(order), trade.getStringExtra("order_id"));
        // The row text puts the message title in angle brackets.
        pick(list(messages), "您的物品<自行车>被下架");
        assertEquals(page, shadowOf(messages).getNextStartedActivity().getStringExtra("url"));
        // With every counter at zero, the tab's unread dot is hidden.
        assertEquals(View.GONE, main.messageFragment.getView().findViewById(R.id.unread_badge).getVisibility());
        // A newer notice in its own layout tops the refreshed list; the order row stays the only one booked.
        Store.messages.add(Store.row("user_id", me, "type", 2, "sub_type", 4, "title", "维护", "url", page, "save_time", "2099-01-01 08:00:00"));
        pullDown(find(messages.getWindow().getDecorView(), PullToRefreshListView.class));
        await(() -> messages.messages.size() == 3);
        int booked = 0;
        // Counts visible rows with the booked text, which must not spread to the other layouts.
        for (int i = 0; i < list(messages).getChildCount(); i++) if (find(list(messages).getChildAt(i), "已预订") != null) booked++;
        assertEquals(1, booked);

        click(main, "系统消息");
        SystemMessageListActivity system = opened(main, SystemMessageListActivity.class);
        pick(list(system), "五一活动");
        Intent web = shadowOf(system).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), web.getComponent().getClassName());
        // A system message opens the web browser with its own title and url.
        assertEquals("五一活动", web.getStringExtra("title"));
        assertEquals(page, web.getStringExtra("url"));
    }

    @Test
    public void pushRegistersTheDeviceItsNotificationOpensTheNotificationTabAndAMessageRecountsTheBadges() throws Exception {
        // Already logged in, so setup registers the push token under my id.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        await(() -> !Store.tokens.isEmpty() && unread.contains("reply_count"));
        JSONObject token = Store.tokens.values().iterator().next();
        // The token stored by the push library is the one sent to the backend.
        assertEquals(app.getSharedPreferences("xg_push", 0).getString("token", null), token.optString("token"));
        assertEquals(me, token.optInt("user_id"));
        assertNull(badge(main, R.id.messageTab));

        XGPushManager.deliverNotification("交易提醒", "老王预订了你的自行车");
        // Notification id 0 is the one just delivered.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("交易提醒", shadowOf(notification).getContentTitle().toString());
        controller.pause().newIntent(shadowOf(notification.contentIntent).getSavedIntent()).resume(); // singleTask: the running screen gets the intent
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.messageFragment.isVisible() && !main.homeFragment.isVisible());
        assertTrue(main.findViewById(R.id.row_fans).isShown());

        int bike = Store.items.add(Store.row("user_id", me, "title", "自行车")).optInt("id");
        Store.replies.add(Store.row("reply_user_id", wang, "reply_type", 0, "object_id", bike, "content", "还在吗", "reply_time", Store.now()));
        Store.follows.add(Store.row("user_id", zhou, "focus_user_id", me, "follow_time", Store.now()));
        XGPushManager.deliverTextMessage(app, "新消息");
        // A text push makes the app recount: one reply plus one new fan gives 2 on the tab.
        await(() -> "2".equals(badge(main, R.id.messageTab)));
        assertEquals("1", badge(main, R.id.textview_fans_unread));
        assertEquals(View.VISIBLE, main.messageFragment.getView().findViewById(R.id.unread_badge).getVisibility());

        // Only what came after the fans list was last fetched counts.
        click(main, "新粉丝");
        opened(main, FansListActivity.class);
        // Opening the fans list drops its count, leaving the reply alone on the tab.
        assertEquals("1", badge(main, R.id.messageTab));
        Thread.sleep(1100); // the server's times are in whole seconds
        // A follow newer than the last fans query, so it counts again.
        Store.follows.add(Store.row("user_id", wang, "focus_user_id", me, "follow_time", Store.now()));
        XGPushManager.deliverTextMessage(app, "新消息");
        await(() -> "1".equals(badge(main, R.id.textview_fans_unread)));
        assertEquals("2", badge(main, R.id.messageTab));
    }
}
