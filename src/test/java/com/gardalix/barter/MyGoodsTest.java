/*
 * Robolectric tests for the lists reached from the "me" tab: idle items, buy requests and
 * collections. This class also holds the static helpers logIn, meTab, open, list and row, which
 * MePageTest reuses. Each test seeds Store, opens a list screen through open(meTab(), ...) and
 * waits until its goodsList or adapter reaches the expected size. It then taps row buttons by
 * label, confirms dialogs and checks Store rows, started intents and sent broadcasts. The idle and
 * buy tests end by stopping the backend to check the failure alert.
 */
package com.gardalix.barter;

import static com.gardalix.barter.Screens.alert;
import static com.gardalix.barter.Screens.await;
import static com.gardalix.barter.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.gardalix.barter.bean.Goods;
import com.gardalix.barter.bean.User;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.widget.refresh.PullToRefreshListView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.Store;

/** My idle items, my buy requests, my collections: from the "me" tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MyGoodsTest {
    private Application app;
    /**
     * Store id of the logged-in user, recreated before every test.
     */
    private int me;

    @Before
    public void loggedIn() {
        app = RuntimeEnvironment.getApplication();
        me = logIn(app, "小林");
    }

    /** A user in the backend who is the app's current user; their id. */
    static int logIn(Application app, String name) {
        // The backend row holds a fixed phone, password, school, grade and paths. Its icon is
        // empty so that an upload can later be detected by a non-empty icon.
        int id = Store.users.add(Store.row("user_name", name, "phone", "13800138000", "password", "pw", "school", "北京大学",
                "grade", "大二", "city", "中国/北京市/海淀区", "home", "中国/江苏省/南京市", "icon", "")).optInt("id");
        User user = new User();
        user.setUser_id(id);
        user.setUser_name(name);
        user.setSchool("北京大学");
        user.setGrade("大二");
        user.setCity("中国/北京市/海淀区");
        user.setHome("中国/江苏省/南京市");
        // The token is the user id as a string.
        user.setRong_cloud_token(String.valueOf(id));
        UserDao users = new UserDao(app);
        // Local users are cleared first, so the saved current user is the only one stored.
        users.clearUsers();
        users.saveCurrentUser(user);
        return id;
    }

    /** The main screen started, on its "me" tab. */
    static MainActivity meTab() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Starting the main screen leads the backend to store a token. Waiting for it keeps later
        // requests from racing that start-up.
        await(() -> !Store.tokens.isEmpty());
        main.findViewById(R.id.tab_me).performClick();
        // The looper is idled so that the me fragment's view is in place before callers search it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    /** Taps the row of the "me" tab that shows label and opens the screen it starts. */
    static <T extends Activity> T open(MainActivity main, String label, Class<T> screen) {
        // The label is looked up only within the me fragment's view, not the whole activity.
        click(main.myFragment.getView(), label);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static ListView list(View root, int id) {
        // Unwraps the plain ListView inside the pull-to-refresh wrapper.
        return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
    }

    /** The row of list at position, as the adapter binds it. */
    static View row(ListView list, int position) {
        // Adapter positions include header rows, so a position of 0 with one header asks for
        // adapter position 1. A null convertView makes the adapter bind a fresh view.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    @Test
    public void myIdleItemsAreListedBumpedEditedAndDeleted() throws Exception {
        Store.items.add(Store.row("id", 3, "user_id", me, "title", "自行车", "desc", "八成新", "price", 120, "save_time", "2020-01-01 08:00:00"));
        Store.items.add(Store.row("id", 4, "user_id", me, "title", "台灯", "desc", "", "price", 30, "target_range", 2, "save_time", "2020-02-01 08:00:00"));
        // This item belongs to another user, so it must not appear, leaving two rows.
        Store.items.add(Store.row("id", 5, "user_id", me + 1, "title", "别人的书", "save_time", "2020-03-01 08:00:00"));
        Store.replies.add(Store.row("reply_user_id", me + 1, "reply_type", 0, "object_id", 3, "reply_time", Store.now()));
        MyIdleListActivity idle = open(meTab(), "我的闲置", MyIdleListActivity.class);
        ListView list = list(idle.getWindow().getDecorView(), R.id.pull_refresh_list);
        await(() -> idle.goodsList.size() == 2);
        // The newer save_time comes first. The reply on item 3 shows as one message on the bicycle
        // at index 1.
        assertEquals("台灯", idle.goodsList.get(0).getTitle());
        assertEquals(1, idle.goodsList.get(1).getMessage_num());

        // Bump the bicycle: it is now the latest.
        click(row(list, 1), "擦亮");
        await(() -> idle.getString(R.string.improve_sucess).equals(alert(idle, R.id.loading_tip)));
        // Row 0 is still the lamp after the bump, because the edit below expects product 4. Only
        // the stored save_time is checked here.
        assertNotEquals("2020-01-01 08:00:00", Store.items.get(3).optString("save_time"));

        // Manage → edit opens the second publish step with the item.
        click(row(list, 0), "管理");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "编辑");
        Intent edit = shadowOf(idle).getNextStartedActivity();
        assertEquals(ReleaseIdleStep2Activity.class.getName(), edit.getComponent().getClassName());
        assertEquals(4, ((Goods) edit.getSerializableExtra("product")).getProductId());
        assertEquals(2, ((Goods) edit.getSerializableExtra("product")).getTarget_range());

        // Manage → delete, confirmed: gone here, on the server and from the home list.
        click(row(list, 0), "管理");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        await(() -> idle.goodsList.size() == 1);
        assertFalse(Store.items.containsKey(4));
        // Deleting also sends the home screen's sell-refresh broadcast.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.gardalix.barter.home.refresh_sell".equals(i.getAction())));

        // A row opens its detail as an idle item.
        Screens.pick(list, "自行车");
        Intent detail = shadowOf(idle).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Type 0 marks an idle item in the detail intent.
        assertEquals(0, detail.getIntExtra("type", -1));
        assertEquals(3, ((Goods) detail.getSerializableExtra("goods")).getProductId());

        // A bump the server never answers says so.
        Backend.stop();
        click(row(list, 0), "擦亮");
        // The bump failure is shown on loading_tip, the same widget the success message uses.
        await(() -> idle.getString(R.string.request_error).equals(alert(idle, R.id.loading_tip)));
    }

    @Test
    public void myBuyRequestsAreBumpedEditedAndDeleted() throws Exception {
        Store.buys.add(Store.row("id", 6, "user_id", me, "title", "求购台灯", "price", 20, "save_time", "2020-01-01 08:00:00"));
        Store.buys.add(Store.row("id", 7, "user_id", me, "title", "求购教材", "price", 15, "range", 2, "save_time", "2020-02-01 08:00:00"));
        MyBuyListActivity buys = open(meTab(), "我的求购", MyBuyListActivity.class);
        ListView list = list(buys.getWindow().getDecorView(), R.id.listView);
        await(() -> buys.goodsList.size() == 2);

        click(row(list, 1), "擦亮");
        // The buy screen shows its alerts on alertWidget, not on loading_tip.
        await(() -> buys.getString(R.string.improve_sucess).equals(alert(buys, R.id.alertWidget)));
        assertNotEquals("2020-01-01 08:00:00", Store.buys.get(6).optString("save_time"));

        click(row(list, 0), "管理");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "编辑");
        Intent edit = shadowOf(buys).getNextStartedActivity();
        assertEquals(ReleaseBuyActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(7, ((Goods) edit.getSerializableExtra("product")).getProductId());
        ReleaseBuyActivity form = Robolectric.buildActivity(ReleaseBuyActivity.class, edit).setup().get();
        // The stored range 2 is shown in the edit form as "同校可见".
        assertEquals("同校可见", ((TextView) form.findViewById(R.id.buy_range_tv)).getText().toString());

        click(row(list, 0), "管理");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        await(() -> buys.goodsList.size() == 1);
        assertFalse(Store.buys.containsKey(7));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.gardalix.barter.home.refresh_buy".equals(i.getAction())));

        Screens.pick(list, "求购台灯");
        // Type 1 marks a buy request in the detail intent.
        assertEquals(1, shadowOf(buys).getNextStartedActivity().getIntExtra("type", -1));

        Backend.stop();
        click(row(list, 0), "擦亮");
        await(() -> buys.getString(R.string.request_error).equals(alert(buys, R.id.alertWidget)));
    }

    @Test
    public void myCollectionsListItemsAPageAtATimeLetOneGoAndShowBuyRequestsOnTheOtherTab() throws Exception {
        // Twelve collected items make the first page hold 10 and leave 2 for the pull-up.
        for (int i = 1; i <= 12; i++) {
            Store.items.add(Store.row("id", i, "user_id", me + 1, "title", "物品" + i, "save_time", Store.now()));
            Store.collects.add(Store.row("user_id", me, "object_id", i, "type", 0));
        }
        Store.buys.add(Store.row("id", 1, "user_id", me + 1, "title", "求购自行车", "save_time", Store.now()));
        Store.collects.add(Store.row("user_id", me, "object_id", 1, "type", 1));
        // This collection belongs to another user, so the buy tab must still show a single row.
        Store.collects.add(Store.row("user_id", me + 1, "object_id", 2, "type", 1));
        MyCollectListActivity collects = open(meTab(), "我的收藏", MyCollectListActivity.class);
        List<Fragment> tabs = collects.getSupportFragmentManager().getFragments();
        // The items tab is the one visible on opening, and the other fragment is the buy tab.
        Fragment items = tabs.stream().filter(Fragment::isVisible).findFirst().get();
        Fragment buys = tabs.stream().filter(f -> f != items).findFirst().get();
        ListView itemList = list(items.getView(), R.id.pullListView), buyList = list(buys.getView(), R.id.pullListView);
        // Header and footer rows are subtracted so that only item rows are counted.
        await(() -> itemList.getAdapter().getCount() - itemList.getHeaderViewsCount() - itemList.getFooterViewsCount() == 10);
        assertTrue(Screens.find(row(itemList, 0), "物品12") != null);

        Screens.pullUp((PullToRefreshListView) items.getView().findViewById(R.id.pullListView));
        await(() -> itemList.getAdapter().getCount() - itemList.getHeaderViewsCount() - itemList.getFooterViewsCount() == 12);

        // Un-collect from the row: it leaves the list and the server.
        row(itemList, 0).findViewById(R.id.ll_fave).performClick();
        await(() -> itemList.getAdapter().getCount() - itemList.getHeaderViewsCount() - itemList.getFooterViewsCount() == 11);
        assertTrue(Store.collects.where(c -> c.optInt("object_id") == 12 && c.optInt("type") == 0).isEmpty());

        click(collects, "求购");
        assertTrue(buys.isVisible());
        assertEquals(1, buyList.getAdapter().getCount() - buyList.getHeaderViewsCount() - buyList.getFooterViewsCount());
        Screens.pick(buyList, "求购自行车");
        Intent detail = shadowOf(collects).getNextStartedActivity();
        assertEquals(1, detail.getIntExtra("type", -1));
        // The detail of a collected buy request is marked with collection_flag 1.
        assertEquals(1, ((Goods) detail.getSerializableExtra("goods")).getCollection_flag());
    }

    @Test
    public void myCollectionsRecreatedKeepOneListPerTab() throws Exception {
        Store.buys.add(Store.row("id", 1, "user_id", me + 1, "title", "求购自行车", "save_time", Store.now()));
        Store.collects.add(Store.row("user_id", me, "object_id", 1, "type", 1));
        // The activity is recreated right after setup to check how its tab fragments are restored.
        MyCollectListActivity collects = Robolectric.buildActivity(MyCollectListActivity.class).setup().recreate().get();
        List<Fragment> tabs = collects.getSupportFragmentManager().getFragments();
        // Exactly two fragments after recreation means the restored tabs were not added a second
        // time.
        assertEquals(2, tabs.size());
        click(collects, "求购");
        Fragment buys = tabs.stream().filter(Fragment::isVisible).findFirst().get();
        // Switching to the buy tab leaves only one tab visible.
        assertEquals(1, tabs.stream().filter(Fragment::isVisible).count());
        ListView buyList = list(buys.getView(), R.id.pullListView);
        await(() -> buyList.getAdapter().getCount() - buyList.getHeaderViewsCount() - buyList.getFooterViewsCount() == 1);
    }
}
