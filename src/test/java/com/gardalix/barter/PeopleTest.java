/*
 * Tests the social screens under Robolectric against the in-process backend: the friend list's
 * follows and fans tabs, another user's profile, and reports. @Before adds four users to Store,
 * keeps their generated ids, and logs in as 小林. Tests then add follow, item and appraisal rows and
 * open screens from them. Each test awaits the asynchronous loads and checks the views and the
 * Store rows the server changed. Rows are located by rendering adapter views and searching their
 * text, so no layout pass is needed.
 */
package com.gardalix.barter;

import static com.gardalix.barter.Screens.alert;
import static com.gardalix.barter.Screens.await;
import static com.gardalix.barter.Screens.click;
import static com.gardalix.barter.Screens.find;
import static com.gardalix.barter.Screens.logIn;
import static com.gardalix.barter.Screens.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.gardalix.barter.bean.Goods;
import com.gardalix.barter.widget.refresh.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Store;

/** Follows and fans, another user's profile: following, unfollowing, their goods, reporting them. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {
    private Application app;
    /**
     * Ids the Store assigned when the users were added. They fill the follow rows, item owners and
     * the "user_id" intent extras.
     */
    private int me, wang, zhang, zhou;

    @Before
    public void loggedIn() {
        app = RuntimeEnvironment.getApplication();
        // Only the logged-in user gets a phone and password, since logIn signs in as that row.
        me = Store.users.add(Store.row("user_name", "小林", "phone", "13800138000", "password", "pw")).optInt("id");
        wang = Store.users.add(Store.row("user_name", "老王", "school", "北京大学", "grade", "大三")).optInt("id");
        // Cities are stored slash-separated. The follows list shows them with spaces, as "中国 北京市
        // 海淀区".
        zhang = Store.users.add(Store.row("user_name", "小张", "city", "中国/北京市/海淀区")).optInt("id");
        zhou = Store.users.add(Store.row("user_name", "小周", "city", "中国/上海市/徐汇区")).optInt("id");
        logIn(me, "小林");
    }

    private static ListView list(Fragment page) {
        // The fragment's list sits inside a pull-to-refresh wrapper. The rows live in its inner
        // ListView.
        return ((PullToRefreshListView) page.getView().findViewById(R.id.user_list)).getRefreshableView();
    }

    /** The position of the row showing text, -1 if none does. */
    private static int row(ListView list, String text) {
        // Builds each row with a null convertView, so every position gets a fresh view that find
        // can search even if the list was never laid out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (find(list.getAdapter().getView(i, null, list), text) != null) return i;
        }
        return -1;
    }

    @Test
    public void friendListCountsFollowsAndFansInItsTabsAndUnfollowsOnALongPress() throws Exception {
        // 小林 follows 老王 and then 小张 a day later, and 小周 follows 小林. That gives 2 follows and 1
        // fan.
        Store.follows.add(Store.row("user_id", me, "focus_user_id", wang, "follow_time", "2024-05-01 10:00:00"));
        Store.follows.add(Store.row("user_id", me, "focus_user_id", zhang, "follow_time", "2024-05-02 10:00:00"));
        Store.follows.add(Store.row("user_id", zhou, "focus_user_id", me, "follow_time", "2024-05-03 10:00:00"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_me).performClick();
        // Idling lets the "me" tab's fragment attach so its view has the "好友" entry.
        shadowOf(Looper.getMainLooper()).idle();
        click(main.myFragment.getView(), "好友");
        FriendListActivity friends = Robolectric.buildActivity(FriendListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Button follows = friends.findViewById(R.id.btn_friends), fans = friends.findViewById(R.id.btn_follows);
        // The tab labels carry the counts once both lists load.
        await(() -> "关注 2".contentEquals(follows.getText()) && "粉丝 1".contentEquals(fans.getText()));
        // Fragment 1 holds the follows and fragment 0 the fans. The follows page is the one shown
        // first.
        Fragment followPage = friends.getSupportFragmentManager().getFragments().get(1);
        assertTrue(followPage.isVisible());
        ListView followList = list(followPage);
        // The newer follow comes first, so 小张 (followed 05-02) is row 0 and 老王 (05-01) is row 1.
        // Each row shows the city or the school and grade.
        assertEquals(0, row(followList, "小张"));
        assertEquals(0, row(followList, "中国 北京市 海淀区"));
        assertEquals(1, row(followList, "北京大学 大三"));

        // A finger held on the first row asks to unfollow and opens no profile.
        long t = SystemClock.uptimeMillis();
        // Presses at (20, 20), inside the first row, then idles a full second so the long-press
        // timeout passes before the finger lifts.
        followList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        followList.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 20, 20, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The long press opens no profile. It raises a confirm dialog instead.
        assertNull(shadowOf(friends).getNextStartedActivity());
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The row goes 1 s after the app hears the server's answer.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return followList.getAdapter().getCount() == 1;
        });
        // The server deleted the follow of 小张, and 老王 moves up to row 0.
        assertTrue(Store.follows.where(f -> f.optInt("focus_user_id") == zhang).isEmpty());
        assertEquals(0, row(followList, "老王"));
        assertEquals(1, followList.getAdapter().getCount());

        fans.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The selected tab takes the orange fill 0xFFFF7F24 and the other goes back to white.
        assertEquals(0xFFFF7F24, ((GradientDrawable) fans.getBackground()).getColor().getDefaultColor());
        assertEquals(0xFFFFFFFF, ((GradientDrawable) follows.getBackground()).getColor().getDefaultColor());
        Fragment fanPage = friends.getSupportFragmentManager().getFragments().get(0);
        assertTrue(fanPage.isVisible() && !followPage.isVisible());
        // Tapping a fan opens their profile with their user id as "user_id".
        pick(list(fanPage), "小周");
        Intent profile = shadowOf(friends).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(zhou, profile.getIntExtra("user_id", -1));

        // Following the fan back from their profile puts them on the follows tab.
        ProfileActivity fan = Robolectric.buildActivity(ProfileActivity.class, profile).setup().get();
        // The follow button acts only after the profile user has loaded.
        await(() -> fan.profileUser != null);
        click(fan.followButton.getRootView(), "+ 关注");
        await(() -> "已关注".contentEquals(fan.followButton.getText()));
        // Idling delivers the follow broadcast so the follows list reloads. 小周, the newest follow,
        // lands at row 0 of 2.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, row(followList, "小周"));
        assertEquals(2, followList.getAdapter().getCount());
    }

    @Test
    public void profileShowsTheUserAndTheirGoodsTabsFollowsAndUnfollowsInTurnAndReportsThem() throws Exception {
        // The signal text appears on the profile header below.
        Store.set(Store.users.get(wang), "signal", "闲置出清");
        Store.items.add(Store.row("user_id", wang, "title", "自行车", "desc", "九成新", "price", 200, "save_time", "2024-05-01 10:00:00"));
        Store.items.add(Store.row("user_id", wang, "title", "台灯", "desc", "护眼", "price", 30, "save_time", "2024-05-02 10:00:00"));
        // 小张's item must not count toward 老王's goods.
        Store.items.add(Store.row("user_id", zhang, "title", "耳机", "desc", "", "price", 50, "save_time", "2024-05-02 10:00:00"));
        Store.buys.add(Store.row("user_id", wang, "title", "求购教材", "desc", "高数", "price", 20, "save_time", "2024-05-03 10:00:00"));
        // One follower and one appraisal give the header its "1" fans and its "Ta获得1个评价".
        Store.follows.add(Store.row("user_id", zhou, "focus_user_id", wang, "follow_time", "2024-05-03 10:00:00"));
        Store.appraisals.add(Store.row("user_id", wang, "reply_level", 3));
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(app, ProfileActivity.class).putExtra("user_id", wang)).setup().get();
        // The profile and its goods tab load separately, so the wait covers both.
        await(() -> profile.profileUser != null && profile.goodsList.size() == 2);
        View header = profile.followButton.getRootView();
        for (String text : new String[]{"老王 ♂", "北京大学 大三", "闲置出清", "Ta获得1个评价"}) assertNotNull(text, find(header, text));
        assertEquals("1", ((TextView) header.findViewById(R.id.fans_tv)).getText().toString());
        // sell_tv counts the user's items: 2.
        assertEquals("2", ((TextView) header.findViewById(R.id.sell_tv)).getText().toString());
        // The goods list is newest first, so 台灯 (05-02) comes before 自行车 (05-01).
        assertEquals("台灯", profile.goodsList.get(0).getTitle());

        // The "求购" tab swaps the list to the user's buy requests.
        click(header, "求购");
        await(() -> profile.goodsList.size() == 1 && "求购教材".equals(profile.goodsList.get(0).getTitle()));
        ListView list = profile.pullRefreshList.getRefreshableView();
        // The first data row comes after any header views. A buy request opens its detail with
        // type 1 and the Goods as an extra.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(profile).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("type", -1));
        assertEquals("求购教材", ((Goods) detail.getSerializableExtra("goods")).getTitle());

        click(header, "+ 关注");
        await(() -> "已关注".contentEquals(profile.followButton.getText()));
        assertEquals(1, Store.follows.where(f -> f.optInt("user_id") == me && f.optInt("focus_user_id") == wang).size());
        // Following sends the refresh_focus broadcast, and the test reads it as the last one
        // recorded.
        Intent focus = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.gardalix.barter.refresh_focus", focus.getAction());
        // The same button toggles: tapping "已关注" unfollows and removes the follow row.
        click(header, "已关注");
        await(() -> "未关注".contentEquals(profile.followButton.getText()));
        assertTrue(Store.follows.where(f -> f.optInt("user_id") == me).isEmpty());

        click(profile, "更多");
        // The "更多" popup offers "举报", which asks for the text through TextAreaActivity.
        click(shadowOf(app).getLatestPopupWindow().getContentView(), "举报");
        Intent text = shadowOf(profile).getNextStartedActivity();
        assertEquals(TextAreaActivity.class.getName(), text.getComponent().getClassName());
        shadowOf(profile).receiveResult(text, Activity.RESULT_OK, new Intent().putExtra("txt", ""));
        // An empty report is rejected on the spot, before any request, so no wait is needed.
        assertEquals("举报内容不能为空", alert(profile, R.id.loading_tip));
        shadowOf(profile).receiveResult(text, Activity.RESULT_OK, new Intent().putExtra("txt", "卖假货"));
        // A non-empty report is sent, and the stored row names reporter, reported user and text.
        await(() -> "举报成功".equals(alert(profile, R.id.loading_tip)));
        JSONObject report = Store.reports.values().iterator().next();
        assertEquals(me, report.optInt("user_id"));
        assertEquals(wang, report.optInt("reported_id"));
        assertEquals("卖假货", report.optString("content"));
    }

    @Test
    public void unfollowingSomeoneTheFollowsListHasNotLoadedYetLeavesTheListAsItIs() throws Exception {
        // Ten follows dated 05-02, each newer than the follow of 老王 dated 05-01 added next, so 老王
        // sorts last.
        for (int i = 0; i < 10; i++) {
            int user = Store.users.add(Store.row("user_name", "用户" + i)).optInt("id");
            Store.follows.add(Store.row("user_id", me, "focus_user_id", user, "follow_time", "2024-05-02 10:0" + i + ":00"));
        }
        Store.follows.add(Store.row("user_id", me, "focus_user_id", wang, "follow_time", "2024-05-01 10:00:00"));
        FriendListActivity friends = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        ListView followList = list(friends.getSupportFragmentManager().getFragments().get(1));
        // The first load shows ten rows, which leaves 老王 out of the loaded list.
        await(() -> followList.getAdapter().getCount() == 10);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(app, ProfileActivity.class).putExtra("user_id", wang)).setup().get();
        await(() -> profile.profileUser != null);
        // 老王 is already followed, so the profile's button offers to unfollow.
        click(profile.followButton.getRootView(), "- 取消关注");
        await(() -> "未关注".contentEquals(profile.followButton.getText()));
        shadowOf(Looper.getMainLooper()).idle();
        // The unfollow changes nothing in the list: 老王 was never shown and the count stays 10.
        assertEquals(-1, row(followList, "老王"));
        assertEquals(10, followList.getAdapter().getCount());
    }

    @Test
    public void aProfileThatCannotLoadSaysSoAndItsFollowButtonWaits() throws Exception {
        // With the backend down, every request the profile makes fails.
        backend.Backend.stop();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(app, ProfileActivity.class).putExtra("user_id", wang)).setup().get();
        await(() -> profile.getString(R.string.request_error).equals(alert(profile, R.id.loading_tip)));
        // The sleep lets both the user and goods requests fail before the follow button is tried.
        Thread.sleep(200); // the user's info and goods both fail
        shadowOf(Looper.getMainLooper()).idle();
        click(profile.followButton.getRootView(), "+ 关注");
        // Tapping follow before a profile loaded does nothing, and profileUser stays null.
        assertNull(profile.profileUser);
    }
}
