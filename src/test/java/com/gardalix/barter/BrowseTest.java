/*
 * Tests the browsing screens of MainActivity, SearchActivity and WebBrowserActivity against rows
 * seeded in backend.Store, which the app loads over its network interface. Each test seeds tables,
 * launches, then waits for asynchronous loads with Screens.await. Lists are compared by their
 * titles joined in order, so both contents and sort order are checked. Taps are checked through
 * the intents and request codes that Robolectric recorded.
 */
package com.gardalix.barter;

import static com.gardalix.barter.Screens.await;
import static com.gardalix.barter.Screens.click;
import static com.gardalix.barter.Screens.logIn;
import static com.gardalix.barter.Screens.pick;
import static com.gardalix.barter.Screens.pullDown;
import static com.gardalix.barter.Screens.pullUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import backend.Store;

import com.gardalix.barter.adapter.GoodsAdapter;
import com.gardalix.barter.bean.CategoryParent;
import com.gardalix.barter.bean.Goods;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.filter.SortOrder;
import com.gardalix.barter.fragment.BaseBarterFragment;
import com.gardalix.barter.fragment.BuyFragment;
import com.gardalix.barter.fragment.DiscoverFocusFragment;
import com.gardalix.barter.fragment.SellFragment;
import com.gardalix.barter.http.CxInterface;
import com.gardalix.barter.widget.refresh.PullToRefreshListView;
import com.gardalix.barter.widget.refresh.PullToRefreshWebView;
import com.renrelor.util.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Sell list, buy list, search, discover, location, web page, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * Ids that Store assigns on add, read back from each new row; the tests refer to owners only
     * through these.
     */
    private Application app;
    /**
     * shanghai and tongji share the visitor's stored district and beijing does not; only shanghai
     * shares the stored school.
     */
    private int shanghai, beijing, tongji;

    /**
     * Every test starts as a visitor with no logged-in user, and with the prefs that the same-city
     * and same-school ranges compare against.
     */
    @Before
    public void visitorInShanghai() {
        app = RuntimeEnvironment.getApplication();
        new UserDao(app).clearUsers();
        app.getSharedPreferences("xingchen", Context.MODE_PRIVATE).edit().clear().putBoolean("visitor_history", true)
                .putString("city", "中国/上海市/杨浦区").putString("university", "复旦大学").putInt("gender", 1).commit();
        shanghai = Store.users.add(Store.row("user_name", "小林", "city", "中国/上海市/杨浦区", "school", "复旦大学", "grade", "大二")).optInt("id");
        beijing = Store.users.add(Store.row("user_name", "老王", "city", "中国/北京市/海淀区", "school", "北京大学")).optInt("id");
        tongji = Store.users.add(Store.row("user_name", "阿强", "city", "中国/上海市/杨浦区", "school", "同济大学")).optInt("id");
    }

    /** Ten textbooks 物品0..9 by the three owners in turn, newest last; even ones negotiable, every fourth 九成新. */
    private void seedTextbooks(Store.Table table) {
        int[] owners = {shanghai, beijing, tongji};
        for (int i = 0; i < 10; i++) {
            // The save_time seconds run from 0 to 9, so a higher index is newer and newest-first
            // lists go from 物品9 down to 物品0. Owners rotate, so indexes 1, 4 and 7 belong to
            // beijing. Price is i*10+5, so 物品9 costs 95.
            table.add(Store.row("user_id", owners[i % 3], "title", "物品" + i, "desc", "", "price", i * 10 + 5, "cate_id", 2, "s_cate_id", 4,
                    "is_change_price", i % 2 == 0 ? 1 : 0, "rolex", i % 4 == 0 ? 9 : 10, "recomm_flag", i == 0 || i == 4 || i == 5 ? 1 : 0,
                    "is_replace", i == 4 || i == 9 ? 1 : 0, "image_url_list", "", "save_time", "2024-03-01 10:00:0" + i));
        }
    }

    private MainActivity launch() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup returns before the app's first network answer. Waiting for a stored token makes
        // sure the app has reached the backend before the test reads lists or clears tokens.
        await(() -> !Store.tokens.isEmpty());
        return main;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        // The sell and buy pages are children of homeFragment, not of the activity's own fragment
        // manager.
        for (Fragment f : main.homeFragment.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return (T) f;
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static DiscoverFocusFragment focus(MainActivity main, CxInterface api) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Both discover lists are the same fragment class, told apart by the api they were
            // created with.
            if (f instanceof DiscoverFocusFragment && ((DiscoverFocusFragment) f).api == api) return (DiscoverFocusFragment) f;
        }
        throw new AssertionError("no " + api);
    }

    private static String titles(GoodsAdapter adapter) {
        List<Goods> goods = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) goods.add((Goods) adapter.getItem(i));
        return titles(goods);
    }

    private static String titles(List<Goods> goods) {
        List<String> titles = new ArrayList<>();
        for (Goods g : goods) titles.add(g.getTitle());
        return String.join(",", titles);
    }

    /** Waits for the list's request after an action, then gives its titles. */
    private static String reloaded(BaseBarterFragment page, Runnable action) throws Exception {
        // Clearing first makes the returned titles come from this reload only, not from the page's
        // earlier contents. The wait relies on loadingView being shown while the request runs.
        page.goods.clear();
        action.run();
        await(() -> !page.loadingView.isShown());
        return titles(page.goods);
    }

    /** The first shown clickable view of the type within root. */
    private static View clickable(View root, Class<? extends View> type) {
        if (type.isInstance(root) && root.isClickable()) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = clickable(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Scrolls the sort list of the sell filter down to the flags and qualities below it. */
    private static void footer(View filters) {
        ((ListView) filters.findViewById(R.id.lv_labels)).setSelection(SortOrder.values().length);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View popup() {
        // Idles first so the click that opens the popup has been processed. It then returns the
        // latest popup shown, so callers must open the popup before calling this.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void sellListPagesFiltersAndOpensWhatItsRowsShow() throws Exception {
        seedTextbooks(Store.items);
        // Reuses a banner's picture, so the camera row carries two image URLs.
        String pic = Store.banners.get(1).optString("pic");
        Store.items.add(Store.row("user_id", shanghai, "title", "旧相机", "desc", "九成新", "price", 200, "cate_id", 1, "s_cate_id", 3,
                "rolex", 9, "image_url_list", pic + "," + pic, "save_time", "2024-03-02 09:00:00"));
        Store.items.add(Store.row("user_id", beijing, "title", "二手手机", "desc", "", "price", 300, "cate_id", 1, "s_cate_id", 1,
                "image_url_list", "", "save_time", "2024-03-02 10:00:00"));
        MainActivity main = launch();
        SellFragment sell = fragment(main, SellFragment.class);
        // Twelve items exist and the first page holds ten. Newest first, the two 03-02 items lead,
        // and 物品1 and 物品0 wait for the next page.
        await(() -> sell.goods.size() == 10);
        assertEquals("二手手机,旧相机,物品9,物品8,物品7,物品6,物品5,物品4,物品3,物品2", titles(sell.goods));
        // pageNum names the next page to request: 2 after the first page, 3 after the pull-up
        // below.
        assertEquals(2, sell.pageNum);
        ListView rows = (ListView) sell.listView.getRefreshableView();
        // Position 0 of the wrapped adapter is the header holding the ad banner, which turns
        // visible once the banners have been applied.
        View banner = rows.getAdapter().getView(0, null, rows).findViewById(R.id.ad_banner);
        await(() -> banner.getVisibility() == View.VISIBLE);

        pullUp(sell.listView);
        await(() -> sell.goods.size() == 12);
        assertEquals(3, sell.pageNum);
        // A pull-down reloads from the first page, so the list is back to ten rows and pageNum is
        // back to 2.
        pullDown(sell.listView);
        await(() -> sell.goods.size() == 10 && sell.pageNum == 2);

        // Range: same city as the visitor's stored city.
        assertEquals("旧相机,物品9,物品8,物品6,物品5,物品3,物品2,物品0", reloaded(sell, () -> {
            main.findViewById(R.id.filter_category).performClick();
            click(popup(), "同城的宝贝");
        }));
        assertEquals("同城", ((TextView) main.findViewById(R.id.filter_category)).getText().toString());
        // Category and sub-category, within the range.
        main.findViewById(R.id.filter_price).performClick();
        await(() -> !sell.loadingView.isShown());
        // Only 旧相机 carries the picked category pair, 1 and 3, within the range.
        assertEquals("旧相机", reloaded(sell, () -> {
            View categories = popup();
            pick((ListView) categories.findViewById(R.id.lv_parent), "数码");
            pick((ListView) categories.findViewById(R.id.lv_child), "相机");
        }));
        assertEquals("相机", ((TextView) main.findViewById(R.id.filter_price)).getText().toString());

        // Back to all of the textbooks; then sort by price down, negotiable and 九成新 only; then
        // recommended and exchangeable too; then the default order, which drops the flags.
        reloaded(sell, () -> {
            main.findViewById(R.id.filter_category).performClick();
            click(popup(), "全部宝贝");
        });
        main.findViewById(R.id.filter_price).performClick();
        await(() -> !sell.loadingView.isShown());
        // All ten textbooks carry category 2 and sub-category 4. They come back newest first
        // because the range is back to all.
        assertEquals("物品9,物品8,物品7,物品6,物品5,物品4,物品3,物品2,物品1,物品0", reloaded(sell, () -> {
            View categories = popup();
            pick((ListView) categories.findViewById(R.id.lv_parent), "书籍");
            pick((ListView) categories.findViewById(R.id.lv_child), "教材");
        }));
        // Negotiable keeps the even indexes and 九成新 keeps rolex 9, leaving indexes 0, 4 and 8.
        // Price high to low puts 物品8 (85) before 物品4 (45) and 物品0 (5).
        assertEquals("物品8,物品4,物品0", reloaded(sell, () -> {
            main.findViewById(R.id.filter_refresh).performClick();
            View filters = popup();
            click(filters, "价格从高到低");
            footer(filters);
            click(filters, "只看可议价");
            click(filters, "九成新");
            click(filters, "确定");
        }));
        // The flags from the last popup stay set. Recommended {0, 4, 5} and exchangeable {4, 9}
        // meet the earlier {0, 4, 8} only at 物品4.
        assertEquals("物品4", reloaded(sell, () -> {
            main.findViewById(R.id.filter_refresh).performClick();
            View filters = popup();
            footer(filters);
            click(filters, "只看推荐");
            click(filters, "只看可置换");
            click(filters, "确定");
        }));
        // Only the 书籍/教材 category survives this reset, which is why exactly the ten textbooks
        // return.
        assertEquals("物品9,物品8,物品7,物品6,物品5,物品4,物品3,物品2,物品1,物品0", reloaded(sell, () -> {
            main.findViewById(R.id.filter_refresh).performClick();
            View filters = popup();
            click(filters, "默认排序");
            click(filters, "确定");
        }));

        // A row opens the detail, its avatar the owner's profile, the banner its page.
        pick(rows, "物品9  ");
        ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        Intent detail = forResult.intent;
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Sell details use request code 209, buy details 210 and the search screen 211.
        assertEquals(209, forResult.requestCode);
        assertEquals(false, detail.getBooleanExtra("isShowInputBar", true));
        assertEquals("物品9", ((Goods) detail.getSerializableExtra("goods")).getTitle());
        assertEquals(0, detail.getIntExtra("type", -1));
        // The first row after the headers is 物品9. Since 9 mod 3 is 0, its owner is shanghai.
        View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        row.findViewById(R.id.iv_avator).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(shanghai, profile.getIntExtra("user_id", 0));
        row.findViewById(R.id.ll_fave).performClick();
        // With no logged-in user, the favourite button leads to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The first clickable image in the banner opens that banner's url in WebBrowserActivity.
        clickable(banner, ImageView.class).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Store.banners.get(1).optString("url"), page.getStringExtra("url"));
    }

    @Test
    public void categoryFilterWithNoStoredCategoriesOffersAll() throws Exception {
        MainActivity main = launch();
        SellFragment sell = fragment(main, SellFragment.class);
        SharedPreferences prefs = app.getSharedPreferences("xingchen", Context.MODE_PRIVATE);
        // The first page and the stored category list both have to be in place before they are
        // taken away.
        await(() -> sell.pageNum == 2 && prefs.contains("category"));
        // As on a first launch: none stored, and the load fails; the screen gets the load's answer.
        prefs.edit().remove("category").commit();
        backend.Backend.stop();
        main.findViewById(R.id.filter_price).performClick();
        TextView message = (TextView) sell.loadingView.getChildAt(0);
        // The first child of loadingView holds its message. Either the view hides or the message
        // leaves the loading text, and both mean the failure reached the screen.
        await(() -> !sell.loadingView.isShown() || !app.getString(R.string.loading).contentEquals(message.getText()));
        // Stored categories without their list: the filter offers 全部 alone.
        prefs.edit().putString("category", "{}").commit();
        main.findViewById(R.id.filter_price).performClick();
        ListView parents = (ListView) popup().findViewById(R.id.lv_parent);
        assertEquals(1, parents.getAdapter().getCount());
        assertEquals("全部", ((CategoryParent) parents.getAdapter().getItem(0)).getName());
    }

    @Test
    public void aBannerAnswerWithoutItsListGivesNoBanners() {
        // The stand-in always sends data_list; a server with no banners may leave it out.
        assertTrue(CommonUtils.parseAdInfos("{}").isEmpty());
    }

    @Test
    public void buyListOfALoggedInUserSortsByDistanceFromTheCachedPlaceAndFilters() throws Exception {
        // shanghai, whose school is 复旦大学, becomes the current user.
        logIn(shanghai);
        // The cached place is stored as strings, with the district under the key city, beside the
        // country and province.
        app.getSharedPreferences("xingchen", Context.MODE_PRIVATE).edit().putString("country", "中国").putString("province", "上海市")
                .putString("city", "杨浦区").putString("latitude", "31.3").putString("longitude", "121.5").commit();
        Store.buys.add(Store.row("user_id", tongji, "title", "求台灯", "desc", "", "price", 30, "cate_id", 3, "s_cate_id", 8,
                "latitude", 31.35, "longitude", 121.55, "save_time", "2024-03-01 10:00:00"));
        Store.buys.add(Store.row("user_id", beijing, "title", "求吉他", "desc", "", "price", 500, "cate_id", 5, "s_cate_id", 14,
                "latitude", 39.9, "longitude", 116.3, "save_time", "2024-03-01 11:00:00"));
        // 求教材 has no latitude or longitude, which is the case the distance sort puts last.
        Store.buys.add(Store.row("user_id", shanghai, "title", "求教材", "desc", "高数", "price", 20, "cate_id", 2, "s_cate_id", 4,
                "save_time", "2024-03-01 12:00:00"));
        Store.buys.add(Store.row("user_id", shanghai, "title", "求自行车", "desc", "", "price", 150, "cate_id", 3, "s_cate_id", 9,
                "latitude", 31.301, "longitude", 121.501, "save_time", "2024-03-01 09:00:00"));
        MainActivity main = launch();
        BuyFragment buy = fragment(main, BuyFragment.class);
        click(main, "求购");
        await(() -> buy.goods.size() == 4);
        // The default order is newest first, by save_time 12:00, 11:00, 10:00, 09:00.
        assertEquals("求教材,求吉他,求台灯,求自行车", titles(buy.goods));

        // Nearest first from the cached place; a request without a place comes last.
        assertEquals("求自行车,求台灯,求吉他,求教材", reloaded(buy, () -> {
            main.findViewById(R.id.filter_refresh).performClick();
            View sorts = popup();
            click(sorts, "离我最近");
            click(sorts, "确定");
        }));
        // From 31.3/121.5 to 31.301/121.501 is about 111 m north and 95 m east, roughly 146 m,
        // which falls inside the 130 to 150 window checked here.
        assertEquals(140, buy.goods.get(0).getDistance(), 10);
        // This sort replaces the distance sort; prices 20, 30, 150 and 500 give this order.
        assertEquals("求教材,求台灯,求自行车,求吉他", reloaded(buy, () -> {
            main.findViewById(R.id.filter_refresh).performClick();
            View sorts = popup();
            click(sorts, "价格从低到高");
            click(sorts, "确定");
        }));
        // Only shanghai's requests come from 复旦大学, and the price order set before still applies,
        // so 20 comes before 150.
        assertEquals("求教材,求自行车", reloaded(buy, () -> {
            main.findViewById(R.id.filter_category).performClick();
            click(popup(), "同校的宝贝");
        }));
        main.findViewById(R.id.filter_price).performClick();
        await(() -> !buy.loadingView.isShown());
        // Only the bicycle request has category 3 with sub-category 9; 求台灯 also has category 3 but
        // sub-category 8.
        assertEquals("求自行车", reloaded(buy, () -> {
            View categories = popup();
            pick((ListView) categories.findViewById(R.id.lv_parent), "生活");
            pick((ListView) categories.findViewById(R.id.lv_child), "自行车");
        }));

        ListView rows = (ListView) buy.listView.getRefreshableView();
        pick(rows, "求自行车  ");
        ShadowActivity.IntentForResult detail = shadowOf(main).getNextStartedActivityForResult();
        // Buy rows start details with code 210 and type 1, while sell rows use 209 and 0.
        assertEquals(210, detail.requestCode);
        assertEquals(1, detail.intent.getIntExtra("type", -1));
        assertEquals("求自行车", ((Goods) detail.intent.getSerializableExtra("goods")).getTitle());

        // A tap on a row's title, price or text opens one detail, with the input bar.
        shadowOf(main).clearNextStartedActivities();
        rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).findViewById(R.id.ll_purchase).performClick();
        Intent once = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), once.getComponent().getClassName());
        assertTrue(once.getBooleanExtra("isShowInputBar", false));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void searchFindsTheKeywordInEachTypeAndRangeAndPages() throws Exception {
        seedTextbooks(Store.items);
        // The keyword is not in the title but is in the description, so the search matches
        // descriptions too.
        Store.items.add(Store.row("user_id", beijing, "title", "旧手机", "desc", "不是物品9", "price", 100, "save_time", "2024-03-02 10:00:00"));
        // Neither the title nor the description of 台灯 holds the keyword, so it never appears.
        Store.items.add(Store.row("user_id", shanghai, "title", "台灯", "desc", "", "price", 10, "save_time", "2024-03-02 11:00:00"));
        Store.buys.add(Store.row("user_id", tongji, "title", "求物品架", "desc", "", "price", 40, "save_time", "2024-03-01 10:00:00"));
        MainActivity main = launch();
        main.findViewById(R.id.search).performClick();
        ShadowActivity.IntentForResult toSearch = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(211, toSearch.requestCode);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, toSearch.intent).setup().get();
        TextView query = search.findViewById(R.id.query);
        query.setText("物品");
        // A full enter key press, down then up, submits the query.
        query.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        query.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        await(() -> search.goodsList.size() == 10);
        // Eleven items match, the ten textbooks and 旧手机. The ten newest fill page one, leaving 物品0
        // for the pull-up.
        assertEquals("旧手机,物品9,物品8,物品7,物品6,物品5,物品4,物品3,物品2,物品1", titles(search.goodsList));
        assertEquals(2, search.pageNum);
        pullUp(search.pullToRefreshListView);
        await(() -> search.goodsList.size() == 11);
        assertEquals(3, search.pageNum);

        search.findViewById(R.id.filter).performClick();
        // 同城 drops beijing's items, 旧手机 and 物品1, 4 and 7, leaving seven; the range change starts a
        // new search with no resubmit.
        click(popup(), "同城");
        await(() -> search.goodsList.size() == 7);
        assertEquals("物品9,物品8,物品6,物品5,物品3,物品2,物品0", titles(search.goodsList));
        assertEquals("同城", ((TextView) search.findViewById(R.id.filter)).getText().toString());

        search.findViewById(R.id.demandType).performClick();
        // Resubmits the same query, now for buy requests within the same range; 求物品架 by tongji is
        // the only match.
        query.onEditorAction(0);
        await(() -> search.goodsList.size() == 1);
        pick((ListView) search.pullToRefreshListView.getRefreshableView(), "求物品架  ");
        ShadowActivity.IntentForResult detail = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(210, detail.requestCode);
        assertEquals("求物品架", ((Goods) detail.intent.getSerializableExtra("goods")).getTitle());

        // No answer at all (the server is gone): the search says the request failed.
        backend.Backend.stop();
        // With the backend stopped, the request gets no answer, and the alert widget shows the
        // failure text.
        query.onEditorAction(0);
        await(() -> "请求失败".equals(Screens.alert(search, R.id.alertWidget)));
    }

    @Test
    public void aSellPageWhoseViewIsRebuiltListensForItemUpdatesOnce() throws Exception {
        SellFragment sell = fragment(launch(), SellFragment.class);
        // Detaching and attaching destroys and rebuilds the fragment's view, so a receiver
        // registered on every build would show up twice.
        sell.getFragmentManager().beginTransaction().detach(sell).commitNow();
        sell.getFragmentManager().beginTransaction().attach(sell).commitNow();
        await(() -> !sell.loadingView.isShown());
        // Counted by receiver class name and action, so exactly one registration for the
        // refresh_sell broadcast must remain.
        assertEquals(1, shadowOf(app).getRegisteredReceivers().stream().filter(r -> r.getBroadcastReceiver().getClass()
                .getSimpleName().equals("GoodsUpdateReceiver") && r.getIntentFilter().hasAction("com.gardalix.barter.home.refresh_sell")).count());
    }

    @Test
    public void discoverListsWhatTheFollowedUsersPublishOnlyForALoggedInUser() throws Exception {
        seedTextbooks(Store.items);
        Store.items.add(Store.row("user_id", tongji, "title", "网球拍", "desc", "", "price", 80, "save_time", "2024-03-02 10:00:00"));
        Store.buys.add(Store.row("user_id", tongji, "title", "求球鞋", "desc", "", "price", 90, "save_time", "2024-03-01 10:00:00"));
        Store.buys.add(Store.row("user_id", shanghai, "title", "求书架", "desc", "", "price", 60, "save_time", "2024-03-01 11:00:00"));
        MainActivity visitor = launch();
        visitor.findViewById(R.id.tab_discover).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A visitor gets an empty followed-items list even though items exist.
        assertEquals(0, focus(visitor, CxInterface.FOCUS_PRODUCT_LIST).adapter.getCount());

        // shanghai follows beijing and tongji; tongji following shanghai must not add shanghai's
        // own rows to shanghai's list.
        Store.follows.add(Store.row("user_id", shanghai, "focus_user_id", beijing, "follow_time", "2024-03-01 08:00:00"));
        Store.follows.add(Store.row("user_id", shanghai, "focus_user_id", tongji, "follow_time", "2024-03-01 08:00:00"));
        Store.follows.add(Store.row("user_id", tongji, "focus_user_id", shanghai, "follow_time", "2024-03-01 08:00:00"));
        logIn(shanghai);
        // Cleared so the second launch waits for a token issued after the login, not for the first
        // launch's token.
        Store.tokens.clear();
        MainActivity main = launch();
        main.findViewById(R.id.tab_discover).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DiscoverFocusFragment items = focus(main, CxInterface.FOCUS_PRODUCT_LIST);
        // Rows by beijing or tongji are the textbooks with index mod 3 of 1 or 2, that is 1, 2, 4,
        // 5, 7 and 8, plus 网球拍, newest first.
        await(() -> items.adapter.getCount() == 7);
        assertEquals("网球拍,物品8,物品7,物品5,物品4,物品2,物品1", titles(items.adapter));
        ListView rows = ((PullToRefreshListView) items.getView().findViewById(R.id.product_list)).getRefreshableView();
        pick(rows, "网球拍  ");
        ShadowActivity.IntentForResult detail = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(209, detail.requestCode);
        assertEquals(0, detail.intent.getIntExtra("type", -1));

        // The followed users' buy requests are only tongji's 求球鞋; 求书架 is shanghai's own and stays
        // out.
        click(main, "求购");
        DiscoverFocusFragment buys = focus(main, CxInterface.FOCUS_BUY_LIST);
        await(() -> buys.adapter.getCount() == 1);
        assertEquals("求球鞋", ((Goods) buys.adapter.getItem(0)).getTitle());

        // Closed main screens leave no discover list listening for published goods.
        for (MainActivity screen : new MainActivity[]{visitor, main}) InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .noneMatch(r -> r.broadcastReceiver.getClass().getSimpleName().equals("FocusGoodsUpdateReceiver")));
    }

    @Test
    public void locationFromTheGpsIsNamedByTheGeocoderKeptAndHandedToLaterScreens() throws Exception {
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // An enabled provider with a last known location lets the app name a place at launch
        // without waiting for an update.
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(gps).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(31.3, 121.5));
        SharedPreferences prefs = app.getSharedPreferences("xingchen", Context.MODE_PRIVATE);
        launch();
        await(() -> "杨浦区".equals(prefs.getString("city", "")));
        // Latitude and longitude are kept as the strings 31.3 and 121.5, next to the country and
        // province.
        assertEquals("中国 上海市 31.3 121.5", prefs.getString("country", "") + " " + prefs.getString("province", "") + " "
                + prefs.getString("latitude", "") + " " + prefs.getString("longitude", ""));

        // A new location from the manager replaces every stored part, as the 北京市 and 39.96 values
        // show.
        shadowOf(gps).simulateLocation(fix(39.96, 116.3));
        await(() -> "海淀区".equals(prefs.getString("city", "")));
        assertEquals("北京市 39.96", prefs.getString("province", "") + " " + prefs.getString("latitude", ""));
        ReleaseIdleStep2Activity step2 = Robolectric.buildActivity(ReleaseIdleStep2Activity.class).setup().get();
        // A screen built afterwards reads the kept place and shows country, province and district
        // joined by spaces.
        assertEquals("中国 北京市 海淀区", ((TextView) step2.findViewById(R.id.release_address_tv)).getText().toString());
    }

    private static Location fix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    @Test
    public void webPageShowsRichTextOrItsAddressGoesBackAndForthAndReloadsOnAPull() throws Exception {
        WebBrowserActivity notice = Robolectric.buildActivity(WebBrowserActivity.class, new Intent(app, WebBrowserActivity.class)
                .putExtra("title", "用户须知").putExtra("rich", "<p>须知</p>")).setup().get();
        assertEquals("用户须知", ((TextView) notice.findViewById(R.id.title_bar)).getText().toString());
        PullToRefreshWebView pullable = notice.findViewById(R.id.web_browser);
        WebView text = pullable.getRefreshableView();
        // The rich extra is loaded as data rather than as a URL.
        assertEquals("<p>须知</p>", shadowOf(text).getLastLoadDataWithBaseURL().data);
        // Loading other data first shows that the pull-down reloads the rich text itself, not what
        // the view last held, and then stops refreshing.
        text.loadDataWithBaseURL(null, "<p>别处</p>", "text/html", "UTF-8", null);
        pullDown(pullable);
        assertEquals("<p>须知</p>", shadowOf(text).getLastLoadDataWithBaseURL().data);
        assertFalse(pullable.isRefreshing());

        String url = Store.banners.get(1).optString("url");
        WebBrowserActivity ad = Robolectric.buildActivity(WebBrowserActivity.class, new Intent(app, WebBrowserActivity.class)
                .putExtra("title", "广告详情").putExtra("url", url)).setup().get();
        WebView page = ((PullToRefreshWebView) ad.findViewById(R.id.web_browser)).getRefreshableView();
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // Robolectric's WebView keeps a history only through these calls; after two entries the
        // current one is the ?next link.
        shadowOf(page).pushEntryToHistory(url); // the page, then a link followed on it
        shadowOf(page).pushEntryToHistory(url + "?next");
        // Back and forward step through that history, and getOriginalUrl reports the entry
        // reached.
        ad.findViewById(R.id.back_button).performClick();
        assertEquals(url, page.getOriginalUrl());
        ad.findViewById(R.id.forward_button).performClick();
        assertEquals(url + "?next", page.getOriginalUrl());
        // The left button closes the screen, unlike back_button, which steps back through the page
        // history.
        ad.findViewById(R.id.left_btn).performClick();
        assertTrue(ad.isFinishing());
    }
}
