package com.gardalix.barter;

import static com.gardalix.barter.Screens.await;
import static com.gardalix.barter.Screens.click;
import static com.gardalix.barter.Screens.find;
import static com.gardalix.barter.Screens.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.ListView;

import com.gardalix.barter.bean.User;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.widget.refresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Store;

/** J30 follows and fans, J32 another user's profile: following, unfollowing, their goods, reporting them. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {
    private Application app;
    private int me, wang, zhang, zhou;

    @Before
    public void loggedIn() {
        app = RuntimeEnvironment.getApplication();
        me = Store.users.add(Store.row("user_name", "小林", "phone", "13800138000", "password", "pw")).optInt("id");
        wang = Store.users.add(Store.row("user_name", "老王", "school", "北京大学", "grade", "大三")).optInt("id");
        zhang = Store.users.add(Store.row("user_name", "小张", "city", "中国/北京市/海淀区")).optInt("id");
        zhou = Store.users.add(Store.row("user_name", "小周", "city", "中国/上海市/徐汇区")).optInt("id");
        User user = new User();
        user.setUser_id(me);
        user.setUser_name("小林");
        user.setRong_cloud_token(String.valueOf(me));
        new UserDao(app).clearUsers();
        new UserDao(app).saveCurrentUser(user);
    }

    private static ListView list(Fragment page) {
        return ((PullToRefreshListView) page.getView().findViewById(R.id.user_list)).getRefreshableView();
    }

    /** The position of the row showing text, -1 if none does. */
    private static int row(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (find(list.getAdapter().getView(i, null, list), text) != null) return i;
        }
        return -1;
    }

    @Test
    public void friendListCountsFollowsAndFansInItsTabsAndUnfollowsOnALongPress() throws Exception {
        Store.follows.add(Store.row("user_id", me, "focus_user_id", wang, "follow_time", "2024-05-01 10:00:00"));
        Store.follows.add(Store.row("user_id", me, "focus_user_id", zhang, "follow_time", "2024-05-02 10:00:00"));
        Store.follows.add(Store.row("user_id", zhou, "focus_user_id", me, "follow_time", "2024-05-03 10:00:00"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(main.myFragment.getView(), "好友");
        FriendListActivity friends = Robolectric.buildActivity(FriendListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Button follows = friends.findViewById(R.id.btn_friends), fans = friends.findViewById(R.id.btn_follows);
        await(() -> "关注 2".contentEquals(follows.getText()) && "粉丝 1".contentEquals(fans.getText()));
        Fragment followPage = friends.getSupportFragmentManager().getFragments().get(1);
        assertTrue(followPage.isVisible());
        ListView followList = list(followPage);
        assertEquals(0, row(followList, "小张"));
        assertEquals(0, row(followList, "中国 北京市 海淀区"));
        assertEquals(1, row(followList, "北京大学 大三"));

        followList.getOnItemLongClickListener().onItemLongClick(followList, null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        await(() -> Store.follows.where(f -> f.optInt("focus_user_id") == zhang).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, row(followList, "老王"));
        assertEquals(1, followList.getAdapter().getCount());

        fans.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fanPage = friends.getSupportFragmentManager().getFragments().get(0);
        assertTrue(fanPage.isVisible() && !followPage.isVisible());
        pick(list(fanPage), "小周");
        Intent profile = shadowOf(friends).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(zhou, profile.getIntExtra("user_id", -1));
    }
}
