/*
 * Exercises GoodDetailActivity and the home sell list against the Store tables. The setup seeds
 * three users and an on-sale item with two images and one reply from a third user. Tests open the
 * detail as a notification would, by id and type only, and wait until the server's goods arrive.
 * They then drive replying, collecting, reporting, sharing and the photo viewer, checking both the
 * screen and the Store rows each action writes. Logins are switched between openings, and each new
 * detail acts for whoever is logged in when it is built.
 */
package com.gardalix.barter;

import static com.gardalix.barter.Screens.alert;
import static com.gardalix.barter.Screens.await;
import static com.gardalix.barter.Screens.click;
import static com.gardalix.barter.Screens.logIn;
import static com.gardalix.barter.Screens.pick;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardalix.barter.bean.Goods;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.fragment.SellFragment;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;
import backend.Store;
import uk.co.senab.photoview.PhotoView;

/** An item's or buy request's detail, its replies, collecting, sharing, reporting and photos. */
@RunWith(RobolectricTestRunner.class)
public class GoodDetailTest {
    /**
     * The item lists RED before BLUE, and the photo assertions expect that order.
     */
    private static final String RED = Backend.BASE + "/static/upload/qiugou.jpg", BLUE = Backend.BASE + "/static/upload/banner.jpg";
    private Application app;
    /**
     * Ids are the ones Store assigns on insert, kept so the tests never assume numbers.
     */
    private int owner, viewer, other, item;

    @Before
    public void anItemWithAReply() {
        app = RuntimeEnvironment.getApplication();
        new UserDao(app).clearUsers();
        owner = user("老王", "北京大学");
        viewer = user("小林", "清华大学");
        other = user("阿花", "人民大学");
        // delete_flag 1 keeps the item on sale. The comma-separated image list gives the detail
        // pager two pages.
        item = Store.items.add(Store.row("user_id", owner, "title", "自行车", "desc", "九成新", "price", 120.0,
                "pre_price", 300.0, "image_url_list", RED + "," + BLUE, "delete_flag", 1, "save_time", Store.now())).optInt("id");
        // The single reply the detail starts with; the message count "1" below counts it.
        Store.replies.add(Store.row("reply_user_id", other, "reply_type", 0, "object_id", item, "content", "还在吗",
                "reply_time", Store.now()));
    }

    private static int user(String name, String school) {
        return Store.users.add(Store.row("user_name", name, "school", school, "password", "pw")).optInt("id");
    }

    /** The detail as a notification opens it (id and type only), once the server's answer is shown. */
    private GoodDetailActivity open(int type, int id) throws InterruptedException {
        // Passes no Goods extra, so the detail has to fetch the item by productId.
        GoodDetailActivity detail = Robolectric.buildActivity(GoodDetailActivity.class, new Intent(app, GoodDetailActivity.class)
                .putExtra("productId", id).putExtra("type", type)).setup().get();
        // Also checks the id, so a detail still showing an earlier item does not end the wait.
        await(() -> detail.goods != null && detail.goods.getProductId() == id);
        return detail;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheItemAndRepliesGoToTheOwnerOrTheTappedReplier() throws Exception {
        logIn(viewer);
        GoodDetailActivity detail = open(0, item);
        assertEquals("闲置详情", text(detail, R.id.titlebar_title));
        assertEquals("自行车", text(detail, R.id.goods_title));
        assertEquals("老王", text(detail, R.id.publisher_name));
        // This opening is the first recorded view.
        assertEquals("浏览1次", text(detail, R.id.goods_view_count));
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.goods_detail_pager)).getAdapter().getCount());
        assertEquals("1", text(detail, R.id.message_num));

        click(detail, "留言");
        assertEquals(View.VISIBLE, detail.inputBar.getVisibility());
        ((EditText) detail.findViewById(R.id.comment_input)).setText("能便宜点吗");
        click(detail, "发送");
        await(() -> Store.replies.size() == 2);
        // Store tables are read by id, so get(2) is the second reply. With no reply target chosen,
        // the reply goes to the owner and has no replied_user_id.
        JSONObject toOwner = Store.replies.get(2);
        assertEquals(viewer, toOwner.optInt("reply_user_id"));
        assertFalse(toOwner.has("replied_user_id"));
        assertEquals("能便宜点吗", toOwner.optString("content"));
        await(() -> "2".equals(text(detail, R.id.message_num)));

        ListView list = detail.listView.getRefreshableView();
        // Tapping a reply row puts the input into reply mode for that row's author, whose name
        // appears in the hint.
        pick(list, "还在吗");
        assertEquals("回复 阿花:", ((EditText) detail.findViewById(R.id.comment_input)).getHint().toString());
        ((EditText) detail.findViewById(R.id.comment_input)).setText("我先问的");
        click(detail, "发送");
        await(() -> Store.replies.size() == 3);
        assertEquals(other, Store.replies.get(3).optInt("replied_user_id"));
        assertEquals("阿花", Store.replies.get(3).optString("replied_user_name"));
        await(() -> Screens.find(list, "回复阿花：我先问的") != null);
        // Posting a reply broadcasts the refresh_sell action, which the home sell list reacts to.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.gardalix.barter.home.refresh_sell".equals(i.getAction())));

        // The avatar opens the publisher's profile with the owner's user id.
        detail.findViewById(R.id.publisher_avatar).performClick();
        Intent profile = shadowOf(detail).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(owner, profile.getIntExtra("user_id", -1));
    }

    @Test
    public void aScrollSendsTheNextReplyToTheOwnerAgain() throws Exception {
        logIn(viewer);
        GoodDetailActivity detail = open(0, item);
        ListView list = detail.listView.getRefreshableView();
        pick(list, "还在吗");
        assertTrue(detail.isReplying);
        // A touch scroll ends reply mode: the hint loses the name and the bottom bar comes back,
        // so the next reply goes to the owner.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        assertEquals("回复 :", ((EditText) detail.findViewById(R.id.comment_input)).getHint().toString());
        assertEquals(View.VISIBLE, detail.bottomBar.getVisibility());
        click(detail, "留言");
        ((EditText) detail.findViewById(R.id.comment_input)).setText("好的");
        click(detail, "发送");
        await(() -> Store.replies.size() == 2);
        assertFalse(Store.replies.get(2).has("replied_user_id"));
    }

    @Test
    public void bottomBarFollowsTheDeleteFlagAndTheType() throws Exception {
        logIn(viewer);
        GoodDetailActivity onSale = open(0, item);
        assertEquals("买它", text(onSale, R.id.goods_trade_label));
        assertTrue(onSale.findViewById(R.id.goods_chat_button).isEnabled());

        // Marks the item sold. A fresh opening loads the new flag and disables the chat button.
        Store.set(Store.items.get(item), "delete_flag", 0);
        GoodDetailActivity sold = open(0, item);
        assertEquals("已售", text(sold, R.id.goods_trade_label));
        assertFalse(sold.findViewById(R.id.goods_chat_button).isEnabled());

        // This buy request has delete_flag 0, yet its chat stays enabled below, so the sold state
        // applies only to type 0 items.
        int buy = Store.buys.add(Store.row("user_id", owner, "title", "求购台灯", "desc", "宿舍用", "price", 30,
                "delete_flag", 0)).optInt("id");
        GoodDetailActivity wanted = open(1, buy);
        assertEquals("求购详情", text(wanted, R.id.titlebar_title));
        assertEquals("求购台灯", text(wanted, R.id.goods_title));
        assertEquals("卖它", text(wanted, R.id.goods_trade_label));
        assertTrue(wanted.findViewById(R.id.goods_chat_button).isEnabled());
    }

    @Test
    public void collectingTogglesTheCollectionButNotForOnesOwnItemOrLoggedOut() throws Exception {
        // Logged out, collecting and tapping a reply row both start the login screen, and the
        // input bar stays hidden.
        GoodDetailActivity loggedOut = open(0, item);
        loggedOut.findViewById(R.id.goods_collect_button).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
        pick(loggedOut.listView.getRefreshableView(), "还在吗"); // a reply row asks for a login too
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, loggedOut.inputBar.getVisibility());

        logIn(owner);
        GoodDetailActivity own = open(0, item);
        own.findViewById(R.id.goods_collect_button).performClick();
        assertEquals("不能收藏自己发布的信息", alert(own, R.id.alert));

        logIn(viewer);
        GoodDetailActivity detail = open(0, item);
        detail.findViewById(R.id.goods_collect_button).performClick();
        // The collect count rises, one collect row links viewer and item, and the list is sent a
        // refresh broadcast.
        await(() -> "1".equals(text(detail, R.id.collect_num)));
        assertEquals(1, Store.collects.where(c -> c.optInt("user_id") == viewer && c.optInt("object_id") == item).size());
        assertEquals(1, detail.goods.getCollection_flag());
        Intent refresh = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.gardalix.barter.home.refresh_sell", refresh.getAction());

        // A fresh opening reports the item as collected, so the collect was stored and not only
        // shown.
        assertEquals(1, open(0, item).goods.getCollection_flag());
        // A second press on the same detail removes the collection, and the Store row goes with
        // it.
        detail.findViewById(R.id.goods_collect_button).performClick();
        await(() -> "0".equals(text(detail, R.id.collect_num)));
        assertTrue(Store.collects.isEmpty());
    }

    @Test
    public void sendFromAnOpenInputBarAsksForALoginAndChatWaitsForTheDetail() throws Exception {
        // isShowInputBar opens the detail with the input already shown. With no login, sending
        // starts the login screen and adds no reply.
        GoodDetailActivity loggedOut = Robolectric.buildActivity(GoodDetailActivity.class, new Intent(app, GoodDetailActivity.class)
                .putExtra("productId", item).putExtra("isShowInputBar", true)).setup().get();
        await(() -> loggedOut.goods != null);
        ((EditText) loggedOut.findViewById(R.id.comment_input)).setText("还在吗");
        click(loggedOut, "发送");
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, Store.replies.size());

        logIn(viewer);
        // With the item removed, the fetch never yields goods. The chat button then does nothing
        // while goods is null.
        Store.items.remove(item); // taken down: the detail never loads
        GoodDetailActivity gone = Robolectric.buildActivity(GoodDetailActivity.class, new Intent(app, GoodDetailActivity.class)
                .putExtra("productId", item)).setup().get();
        gone.findViewById(R.id.goods_chat_button).performClick();
        assertNull(gone.goods);
        assertNull(shadowOf(gone).getNextStartedActivity());
    }

    @Test
    public void shareFromTheMenuReachesWeChatThroughTheMainScreen() throws Exception {
        logIn(viewer);
        // Sharing to WeChat goes through the main screen, whose webpageObject field is read back
        // by reflection; the page URL ends with the item id as data_id.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> !Store.tokens.isEmpty());
        GoodDetailActivity detail = open(0, item);
        click(detail, "更多");
        click(shadowOf(app).getLatestPopupWindow().getContentView(), "分享");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享到微信");
        WXWebpageObject page = ReflectionHelpers.getField(main, "webpageObject");
        assertEquals("http://203.0.113.36/if/product_detail_page?data_id=" + item, page.webpageUrl);
    }

    @Test
    public void reportNeedsALoginIsRefusedForOnesOwnItemAndIsStored() throws Exception {
        GoodDetailActivity loggedOut = open(0, item);
        click(loggedOut, "更多");
        click(shadowOf(app).getLatestPopupWindow().getContentView(), "举报");
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

        logIn(owner);
        GoodDetailActivity own = open(0, item);
        click(own, "更多");
        click(shadowOf(app).getLatestPopupWindow().getContentView(), "举报");
        assertEquals("不能举报自己", alert(own, R.id.alert));

        logIn(viewer);
        GoodDetailActivity detail = open(0, item);
        click(detail, "更多");
        click(shadowOf(app).getLatestPopupWindow().getContentView(), "举报");
        Intent ask = shadowOf(detail).getNextStartedActivity();
        assertEquals(TextAreaActivity.class.getName(), ask.getComponent().getClassName());
        TextAreaActivity reason = Robolectric.buildActivity(TextAreaActivity.class, ask).setup().get();
        ((EditText) reason.findViewById(R.id.text_area)).setText("虚假信息");
        click(reason, "确定");
        // The reason screen was built as a separate activity, so its result is handed to the
        // detail by hand.
        shadowOf(detail).receiveResult(ask, shadowOf(reason).getResultCode(), shadowOf(reason).getResultIntent());
        await(() -> detail.getString(R.string.thanks_report).equals(alert(detail, R.id.alert)));
        // The first stored complaint holds the reporter, the item and the typed reason.
        JSONObject report = Store.complains.get(1);
        assertEquals(viewer, report.optInt("user_id"));
        assertEquals(item, report.optInt("object_id"));
        assertEquals("虚假信息", report.optString("content"));
    }

    @Test
    public void aPagerImageOpensThePhotoViewerAtThatImage() throws Exception {
        GoodDetailActivity detail = open(0, item);
        ViewPager pager = detail.findViewById(R.id.goods_detail_pager);
        // Moves to page 1 and idles so that page's fragment has a view before its image is
        // clicked.
        pager.setCurrentItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView().findViewById(R.id.image).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("position", -1));
        // The viewer gets every image in list order plus the tapped page's position.
        assertArrayEquals(new String[]{RED, BLUE}, intent.getStringArrayExtra("images"));

        PhotoViewActivity photos = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        ViewPager photoPager = photos.findViewById(R.id.view_pager);
        assertEquals(2, photoPager.getAdapter().getCount());
        // The viewer starts at the given position, and its pages are PhotoView widgets.
        assertEquals(1, photoPager.getCurrentItem());
        assertTrue(photoPager.getChildAt(0) instanceof PhotoView);
        assertNull(alert(detail, R.id.alert));
    }

    /** The sell list's row, scrolled into view, that shows text. */
    private static View row(ListView rows, String text) {
        // Starts after the header views. Each row is selected and laid out before it is read,
        // because only visible rows exist as children, indexed from the first visible position.
        for (int i = rows.getHeaderViewsCount(); i < rows.getCount(); i++) {
            rows.setSelection(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            View row = rows.getChildAt(i - rows.getFirstVisiblePosition());
            if (row != null && Screens.find(row, text) != null) return row;
        }
        throw new AssertionError("no row shows " + text);
    }

    private static Goods shown(SellFragment list, int id) {
        // Reads the fragment's own goods list, so assertions see the counts it holds rather than
        // the row views.
        for (Goods goods : list.goods) if (goods.getProductId() == id) return goods;
        throw new AssertionError("the list does not show " + id);
    }

    @Test
    public void listRowsCollectShareAndOpenPhotosAndFollowTheDetailsCollecting() throws Exception {
        // Together with the viewer's own lamp and the setup's bike, the list holds three items.
        int camera = Store.items.add(Store.row("user_id", other, "title", "旧相机", "desc", "", "price", 200,
                "image_url_list", RED + "," + BLUE, "save_time", Store.now())).optInt("id");
        Store.items.add(Store.row("user_id", viewer, "title", "台灯", "desc", "", "price", 20, "image_url_list", "",
                "save_time", Store.now()));
        logIn(viewer);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SellFragment sell = null;
        // The sell list is one of the home fragment's child fragments, found by type.
        for (android.support.v4.app.Fragment f : main.homeFragment.getChildFragmentManager().getFragments()) {
            if (f instanceof SellFragment) sell = (SellFragment) f;
        }
        SellFragment list = sell;
        await(() -> list.goods.size() == 3 && !Store.tokens.isEmpty());
        ListView rows = list.listView.getRefreshableView();

        // Rows show the title and description joined by two spaces; "台灯  " ends there because its
        // description is empty.
        row(rows, "自行车  九成新").findViewById(R.id.ll_fave).performClick();
        await(() -> shown(list, item).getCollection_num() == 1);
        assertEquals(1, Store.collects.where(c -> c.optInt("user_id") == viewer && c.optInt("object_id") == item).size());
        assertEquals("1", ((TextView) row(rows, "自行车  九成新").findViewById(R.id.tv_fave_num)).getText().toString());
        // Collecting one's own item from the list shows a toast, where the detail shows an alert.
        row(rows, "台灯  ").findViewById(R.id.ll_fave).performClick();
        assertEquals("不能收藏自己发布的信息", ShadowToast.getTextOfLatestToast());

        // The detail's un-collecting reaches the list through its refresh broadcast.
        GoodDetailActivity detail = open(0, item);
        // The list only updates through the detail's refresh broadcast, so both its count and its
        // flag must drop to 0.
        detail.findViewById(R.id.goods_collect_button).performClick();
        await(() -> shown(list, item).getCollection_num() == 0 && shown(list, item).getCollection_flag() == 0);
        assertTrue(Store.collects.isEmpty());

        row(rows, "旧相机  ").findViewById(R.id.ll_share).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享到微信");
        WXWebpageObject page = ReflectionHelpers.getField(main, "webpageObject");
        assertEquals("http://203.0.113.1/if/product_detail_page?data_id=" + camera, page.webpageUrl);

        RecyclerView strip = row(rows, "旧相机  ").findViewById(R.id.rv_horizontal_icon);
        // Child 1 of the horizontal strip is the second image, so the viewer opens at position 1
        // from the main screen.
        strip.getChildAt(1).findViewById(R.id.iv_image).performClick();
        Intent photos = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), photos.getComponent().getClassName());
        assertArrayEquals(new String[]{RED, BLUE}, photos.getStringArrayExtra("images"));
        assertEquals(1, photos.getIntExtra("position", -1));
    }

    @Test
    public void aDetailAnswerWithoutAReplyListStillGivesTheGoods() {
        // An item with no replies may come without data_list (the stand-in always sends one).
        Goods goods = com.renrelor.util.CommonUtils.parseGoods("{\"title\":\"旧相机\",\"message_num\":0}");
        assertEquals("旧相机", goods.getTitle());
        assertTrue(goods.getReplies().isEmpty());
    }
}
