/*
 * Exercises the buyer's and seller's order lists, the comment and cancel screens and the appraisal
 * lists against the in-process backend, whose rows the tests seed and then inspect directly.
 * Screens load asynchronously, so every check after a tap polls with await until both the list and
 * the Store rows change. Robolectric only records started activities, so each follow-up screen is
 * built by hand from the recorded intent, and its result is handed back with receiveResult for the
 * list to update. The assertions treat order_status 1 as booked, 2 as cancelled, 3 as completed
 * and 4 as commented.
 */
package com.gardalix.barter;

import static com.gardalix.barter.MyGoodsTest.list;
import static com.gardalix.barter.MyGoodsTest.logIn;
import static com.gardalix.barter.MyGoodsTest.meTab;
import static com.gardalix.barter.MyGoodsTest.open;
import static com.gardalix.barter.MyGoodsTest.row;
import static com.gardalix.barter.Screens.alert;
import static com.gardalix.barter.Screens.await;
import static com.gardalix.barter.Screens.click;
import static com.gardalix.barter.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Backend;
import backend.Store;

/** My orders (complete, cancel, comment the seller) and appraisals, from the "me" tab. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {
    private Application app;
    /**
     * User ids of the logged-in user and of the seller wang, both taken from the rows the Store
     * assigns.
     */
    private int me, wang;

    @Before
    public void loggedIn() {
        app = RuntimeEnvironment.getApplication();
        wang = Store.users.add(Store.row("user_name", "老王", "icon", "")).optInt("id");
        // Logs in through the shared helper and keeps the id it returns, so orders can name me as
        // buyer or seller.
        me = logIn(app, "小林");
        // Three items of wang's with ids 1 to 3, priced 10, 20 and 30, for the orders to point at.
        for (int id = 1; id <= 3; id++) Store.items.add(Store.row("id", id, "user_id", wang, "title", "物品" + id, "price", 10 * id));
    }

    /**
     * Adds an order from seller to buyer. Confirmed is the order_complete_ids string of users who
     * have already confirmed, so passing wang's id means the seller has confirmed. The returned
     * row is read again later, so the tests rely on it showing the backend's later changes.
     */
    private JSONObject order(int product, int seller, int buyer, int status, String confirmed) {
        return Store.orders.add(Store.row("user_id", seller, "ordered_user_id", buyer, "product_id", product, "order_type", 0,
                "order_status", status, "order_price", 9, "order_complete_ids", confirmed, "save_time", Store.now()));
    }

    private static ListView orderList(Activity screen) {
        return list(screen.getWindow().getDecorView(), R.id.pull_refresh_list);
    }

    /**
     * Needs a dialog on screen; it presses its 确定 button.
     */
    private static void confirm() {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    }

    private static boolean shows(ListView list, int position, String text) {
        return find(row(list, position), text) != null;
    }

    /** Comments the seller of the order at position with the rating radio and text, back on the list. */
    private static void comment(MyOrderListActivity orders, int position, int rating, String text) throws Exception {
        // The tap only records the intent; the comment screen is then built from it by hand.
        click(row(orderList(orders), position), "评 论");
        Intent toComment = shadowOf(orders).getNextStartedActivity();
        CommentSellerActivity comment = Robolectric.buildActivity(CommentSellerActivity.class, toComment).setup().get();
        comment.findViewById(rating).performClick();
        ((EditText) comment.findViewById(R.id.input1)).setText(text);
        click(comment, "提交");
        // Waits for the success alert, because submitting is an asynchronous request.
        await(() -> comment.getString(R.string.commnet_success).equals(alert(comment, R.id.alertWidget)));
        // Lets a second of main-looper time pass so that the comment screen can finish itself
        // after the alert.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(comment.isFinishing());
        // Passes the comment screen's result back so that the list refreshes that row.
        shadowOf(orders).receiveResult(toComment, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
    }

    @Test
    public void bookedOrdersAreCompletedThenCommentedOrCancelled() throws Exception {
        JSONObject done = order(1, wang, me, 1, String.valueOf(wang)), dropped = order(2, wang, me, 1, "");
        order(3, me + 1, wang, 1, "");
        MyOrderListActivity orders = open(meTab(), "预定订单", MyOrderListActivity.class);
        ListView list = orderList(orders);
        await(() -> orders.orders.size() == 2);
        // The later order, item 2, comes first.
        assertTrue(shows(list, 0, "物品2") && shows(list, 1, "物品1"));
        assertTrue(shows(list, 0, "已预定") && shows(list, 1, "对方已确认"));

        // The seller has confirmed: my confirmation completes the trade, and both hear of it.
        click(row(list, 1), "完成交易");
        // Answers the confirmation dialog that the completion tap opens.
        confirm();
        await(() -> done.optInt("order_status") == 3 && shows(list, 1, "评 论"));
        // Two type-1 messages for this order.
        assertEquals(2, Store.messages.where(m -> m.optInt("order_id") == done.optInt("id") && m.optInt("type") == 1).size());

        // Back from the comment screen hands the order back as it was.
        click(row(list, 1), "评 论");
        Intent toComment = shadowOf(orders).getNextStartedActivity();
        // Opened and left without submitting, the comment screen must still report RESULT_OK.
        CommentSellerActivity later = Robolectric.buildActivity(CommentSellerActivity.class, toComment).setup().get();
        click(later, "返回");
        assertEquals(Activity.RESULT_OK, shadowOf(later).getResultCode());
        shadowOf(orders).receiveResult(toComment, Activity.RESULT_OK, shadowOf(later).getResultIntent());
        assertTrue(shows(list, 1, "评 论"));

        // This time the comment is submitted, which moves the order from 3 to 4.
        comment(orders, 1, R.id.rating_best, "爽快");
        assertEquals(4, done.optInt("order_status"));
        assertTrue(shows(list, 1, "已评论"));

        // Cancel through the cancel screen: the order leaves the list.
        click(row(list, 0), "取消订单");
        Intent toCancel = shadowOf(orders).getNextStartedActivity();
        // The cancel screen receives the order id as a string extra, not as an int.
        assertEquals(String.valueOf(dropped.optInt("id")), toCancel.getStringExtra("order_id"));
        CancelOrderActivity cancel = Robolectric.buildActivity(CancelOrderActivity.class, toCancel).setup().get();
        ((EditText) cancel.findViewById(R.id.input1)).setText("不想要了");
        click(cancel, "提交");
        confirm();
        await(() -> "成功取消订单".equals(alert(cancel, R.id.alertWidget)));
        assertEquals(2, dropped.optInt("order_status"));
        // Three seconds of looper time let the cancel screen finish itself before its result is
        // delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        shadowOf(orders).receiveResult(toCancel, shadowOf(cancel).getResultCode(), shadowOf(cancel).getResultIntent());
        // Only the completed order remains after the cancelled one is removed.
        assertEquals(1, orders.orders.size());

        // A completed order opens its trade detail.
        Screens.pick(list, "物品1");
        assertEquals(String.valueOf(done.optInt("id")), shadowOf(orders).getNextStartedActivity().getStringExtra("order_id"));
    }

    @Test
    public void aSaleCompletesOnlyWhenBothConfirmAndOnlyWhileBooked() throws Exception {
        // Items owned by me, so the orders below list me as seller.
        Store.items.add(Store.row("id", 7, "user_id", me, "title", "我的台灯"));
        Store.items.add(Store.row("id", 8, "user_id", me, "title", "我的书"));
        Store.items.add(Store.row("id", 9, "user_id", me, "title", "我的车"));
        JSONObject first = order(7, me, wang, 1, ""), gone = order(8, me, wang, 1, "");
        // An order that is already completed; being the newest, it sits at the top with the
        // waiting-for-comment text.
        order(9, me, wang, 3, "");
        MyOrderListActivity orders = open(meTab(), "卖出订单", MyOrderListActivity.class);
        ListView list = orderList(orders);
        await(() -> orders.orders.size() == 3);
        assertTrue(shows(list, 0, "等待买家评论"));

        // Row 2 is the oldest order, item 7.
        click(row(list, 2), "完成交易");
        confirm();
        await(() -> shows(list, 2, "等待对方确认"));
        // With one side confirmed the order stays booked and only records my id, and no message is
        // sent yet.
        assertEquals(1, first.optInt("order_status"));
        assertEquals(String.valueOf(me), first.optString("order_complete_ids"));
        assertTrue(Store.messages.isEmpty());

        // The buyer cancelled meanwhile: the server refuses, the row stays as it was.
        Store.set(gone, "order_status", 2);
        click(row(list, 1), "完成交易");
        confirm();
        // The refusal appears in the list screen's loading tip, and the row keeps its button.
        await(() -> "订单已取消或已完成".equals(alert(orders, R.id.loading_tip)));
        assertEquals(2, gone.optInt("order_status"));
        assertTrue(shows(list, 1, "完成交易"));
    }

    @Test
    public void appraisalsKeepTheLevelPickedAndTheGivenOnesCanBeDeleted() throws Exception {
        // Three completed purchases from wang, of items 1 to 3, which list from newest to oldest
        // as items 3, 2, 1.
        for (int id = 1; id <= 3; id++) order(id, wang, me, 3, "");
        Store.items.add(Store.row("id", 9, "user_id", me, "title", "我的车"));
        Store.appraisals.add(Store.row("user_id", me, "reply_user_id", wang, "order_id", order(9, me, wang, 4, "").optInt("id"),
                "reply_level", 2, "reply_content", "还行", "reply_time", Store.now()));
        MainActivity main = meTab();
        MyOrderListActivity orders = open(main, "预定订单", MyOrderListActivity.class);
        await(() -> orders.orders.size() == 3);
        // Comments items 1, 2 and 3 in turn with the best, better and plain ratings.
        comment(orders, 2, R.id.rating_best, "很好");
        comment(orders, 1, R.id.rating_better, "一般般");
        comment(orders, 0, R.id.rating_good, "太差");

        AppraiseListActivity appraisals = open(main, "我的评论", AppraiseListActivity.class);
        // The tab labels carry the counts: three given and one received.
        await(() -> "评论别人 3".contentEquals(((android.widget.Button) appraisals.findViewById(R.id.tab2)).getText())
                && "获得评论 1".contentEquals(((android.widget.Button) appraisals.findViewById(R.id.tab1)).getText()));
        // The given tab is the visible fragment.
        Fragment given = appraisals.getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible).findFirst().get();
        ListView list = list(given.getView(), R.id.order_lv);
        // Newest first: the plain rating shows as 差评, better as 一般 and best as 好评.
        assertTrue(shows(list, 0, "差评") && shows(list, 0, "我的评论：太差"));
        assertTrue(shows(list, 1, "一般") && shows(list, 2, "好评"));

        // Long-presses the first data row; the position is offset by the header count.
        list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount(), 0);
        confirm();
        await(() -> shows(list, 0, "我的评论：改评论已删除"));
        // Four appraisals before (one received plus three given), three after, so the row is
        // deleted from the Store while the list row only changes its text.
        assertEquals(3, Store.appraisals.size());

        // The seller's page of appraisals received: the two left.
        ActivityController<ProfileAppraiseListActivity> turning = Robolectric.buildActivity(ProfileAppraiseListActivity.class,
                new Intent(app, ProfileAppraiseListActivity.class).putExtra("user_id", wang)).setup();
        ProfileAppraiseListActivity received = turning.get();
        ListView theirs = list(received.getWindow().getDecorView(), R.id.order_lv);
        // Counts data rows only, leaving out headers and footers.
        await(() -> theirs.getAdapter().getCount() - theirs.getHeaderViewsCount() - theirs.getFooterViewsCount() == 2);
        assertTrue(shows(theirs, 0, "一般") && shows(theirs, 1, "好评"));
        assertNotNull(find(received.getWindow().getDecorView(), "获得评论"));
        assertFalse(shows(theirs, 0, "差评"));

        // Turned (the first while still loading), both screens list what they listed, once.
        ActivityController<AppraiseListActivity> mine = Robolectric.buildActivity(AppraiseListActivity.class).setup().recreate();
        turning.recreate();
        ListView again = list(turning.get().getWindow().getDecorView(), R.id.order_lv);
        await(() -> "评论别人 2".contentEquals(((android.widget.Button) mine.get().findViewById(R.id.tab2)).getText())
                && again.getAdapter().getCount() - again.getHeaderViewsCount() - again.getFooterViewsCount() == 2);
        // Recreation must not add fragments: two tabs here, one list on the profile page.
        assertEquals(2, mine.get().getSupportFragmentManager().getFragments().size());
        assertEquals(1, turning.get().getSupportFragmentManager().getFragments().size());

        Backend.stop(); // no answer at all: deleting says the request failed
        // The second data row, now that the first is deleted.
        list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount() + 1, 0);
        confirm();
        // The failure note is the first child of the given tab's loading view.
        android.widget.TextView note = (android.widget.TextView) ((android.view.ViewGroup) given.getView().findViewById(R.id.loading_view)).getChildAt(0);
        await(() -> "请求失败".contentEquals(note.getText()));
    }

    @Test
    public void withoutTheServerCommentingAndCompletingSayTheRequestFailed() throws Exception {
        order(1, wang, me, 3, "");
        order(2, wang, me, 1, "");
        MyOrderListActivity orders = open(meTab(), "预定订单", MyOrderListActivity.class);
        ListView list = orderList(orders);
        await(() -> orders.orders.size() == 2);
        click(row(list, 1), "评 论");
        // The comment screen is built while the backend is still up, so only its submit meets the
        // stopped server.
        CommentSellerActivity comment = Robolectric.buildActivity(CommentSellerActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        comment.findViewById(R.id.rating_best).performClick();
        ((EditText) comment.findViewById(R.id.input1)).setText("很好");
        Backend.stop();
        click(comment, "提交");
        await(() -> "请求失败".equals(alert(comment, R.id.alertWidget)));
        // Row 0 is the newer, still booked order.
        click(row(list, 0), "完成交易");
        confirm();
        await(() -> "请求失败".equals(alert(orders, R.id.loading_tip)));
    }
}
