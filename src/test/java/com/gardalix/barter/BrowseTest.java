package com.gardalix.barter;

import static com.gardalix.barter.Screens.await;
import static com.gardalix.barter.Screens.click;
import static com.gardalix.barter.Screens.pick;
import static com.gardalix.barter.Screens.pullDown;
import static com.gardalix.barter.Screens.pullUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Store;

import com.gardalix.barter.bean.Goods;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.fragment.BaseBarterFragment;
import com.gardalix.barter.filter.SortOrder;
import com.gardalix.barter.fragment.SellFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** J10 sell list, J11 buy list, J12 search, J35 discover, J37 location, J38 web page, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    private Application app;
    private int shanghai, beijing, tongji;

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
            table.add(Store.row("user_id", owners[i % 3], "title", "物品" + i, "desc", "", "price", i * 10 + 5, "cate_id", 2, "s_cate_id", 4,
                    "is_change_price", i % 2 == 0 ? 1 : 0, "rolex", i % 4 == 0 ? 9 : 10, "recomm_flag", i == 0 || i == 4 || i == 5 ? 1 : 0,
                    "is_replace", i == 4 || i == 9 ? 1 : 0, "image_url_list", "", "save_time", "2024-03-01 10:00:0" + i));
        }
    }

    private MainActivity launch() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> !Store.tokens.isEmpty());
        return main;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return (T) f;
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String titles(List<Goods> goods) {
        List<String> titles = new ArrayList<>();
        for (Goods g : goods) titles.add(g.getTitle());
        return String.join(",", titles);
    }

    /** Waits for the list's request after an action, then gives its titles. */
    private static String reloaded(BaseBarterFragment page, Runnable action) throws Exception {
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
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void sellListPagesFiltersAndOpensWhatItsRowsShow() throws Exception {
        seedTextbooks(Store.items);
        String pic = Store.banners.get(1).optString("pic");
        Store.items.add(Store.row("user_id", shanghai, "title", "旧相机", "desc", "九成新", "price", 200, "cate_id", 1, "s_cate_id", 3,
                "rolex", 9, "image_url_list", pic + "," + pic, "save_time", "2024-03-02 09:00:00"));
        Store.items.add(Store.row("user_id", beijing, "title", "二手手机", "desc", "", "price", 300, "cate_id", 1, "s_cate_id", 1,
                "image_url_list", "", "save_time", "2024-03-02 10:00:00"));
        MainActivity main = launch();
        SellFragment sell = fragment(main, SellFragment.class);
        await(() -> sell.goods.size() == 10);
        assertEquals("二手手机,旧相机,物品9,物品8,物品7,物品6,物品5,物品4,物品3,物品2", titles(sell.goods));
        assertEquals(2, sell.pageNum);
        ListView rows = (ListView) sell.listView.getRefreshableView();
        View banner = rows.getAdapter().getView(0, null, rows).findViewById(R.id.ad_banner);
        await(() -> banner.getVisibility() == View.VISIBLE);

        pullUp(sell.listView);
        await(() -> sell.goods.size() == 12);
        assertEquals(3, sell.pageNum);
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
        assertEquals("物品9,物品8,物品7,物品6,物品5,物品4,物品3,物品2,物品1,物品0", reloaded(sell, () -> {
            View categories = popup();
            pick((ListView) categories.findViewById(R.id.lv_parent), "书籍");
            pick((ListView) categories.findViewById(R.id.lv_child), "教材");
        }));
        assertEquals("物品8,物品4,物品0", reloaded(sell, () -> {
            main.findViewById(R.id.filter_refresh).performClick();
            View filters = popup();
            click(filters, "价格从高到低");
            footer(filters);
            click(filters, "只看可议价");
            click(filters, "九成新");
            click(filters, "确定");
        }));
        assertEquals("物品4", reloaded(sell, () -> {
            main.findViewById(R.id.filter_refresh).performClick();
            View filters = popup();
            footer(filters);
            click(filters, "只看推荐");
            click(filters, "只看可置换");
            click(filters, "确定");
        }));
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
        assertEquals(209, forResult.requestCode);
        assertEquals(false, detail.getBooleanExtra("isShowInputBar", true));
        assertEquals("物品9", ((Goods) detail.getSerializableExtra("goods")).getTitle());
        assertEquals(0, detail.getIntExtra("type", -1));
        View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        row.findViewById(R.id.iv_avator).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(shanghai, profile.getIntExtra("user_id", 0));
        row.findViewById(R.id.ll_fave).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        clickable(banner, ImageView.class).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Store.banners.get(1).optString("url"), page.getStringExtra("url"));
    }
}
