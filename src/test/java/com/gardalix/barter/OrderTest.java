/*
 * Tests cancelling an order and viewing its trade detail under Robolectric, against an in-process
 * backend whose Store tables the tests fill and then read back. Each test starts from the one
 * booked order set up in @Before. It logs a user in through Screens, opens CancelOrderActivity or
 * TradeDetailActivity with order id "1", and waits with await for the asynchronous server round
 * trip. It then checks both the screen's alert and the order row. Assertions read the order
 * JSONObject directly because the server's changes show up on that same row.
 */
package com.gardalix.barter;

import static com.gardalix.barter.Screens.alert;
import static com.gardalix.barter.Screens.await;
import static com.gardalix.barter.Screens.click;
import static com.gardalix.barter.Screens.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;
import backend.Store;

import com.gardalix.barter.bean.Order;
import com.gardalix.barter.bean.message.CustomizeMessage;
import com.gardalix.barter.database.CxGroupDao;
import com.gardalix.barter.database.UserDao;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/** Cancelling an order (from its chat or from the order list) and an order's detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    private Application app;
    /**
     * The order row as Store.orders holds it. Cancels change its status, canceled_id and reason,
     * and the swap case edits it with Store.set, so the next screen loads the new values.
     */
    private JSONObject order;

    /** 老王 (1) booked his lamp (item 4) for 小林 (2) at 28 in their chat; 小周 (3) is a stranger. */
    @Before
    public void bookedLamp() {
        app = RuntimeEnvironment.getApplication();
        // Clears the app's local user and group tables so a login or group list from an earlier
        // test does not carry over.
        new UserDao(app).clearUsers();
        new CxGroupDao(app).clear();
        // Added in this order so the ids match the ones the setup comment and the tests pass to
        // logIn: 老王 1, 小林 2, 小周 3.
        for (String name : new String[]{"老王", "小林", "小周"}) Store.users.add(Store.row("user_name", name));
        // The lamp belongs to user 1 and lists at 30. The order's own price of 28 is what the
        // detail card must show.
        Store.items.add(Store.row("id", 4, "user_id", 1, "title", "台灯", "desc", "九成新", "price", 30,
                "image_url_list", Backend.BASE + "/static/upload/cate.jpg", "delete_flag", 1, "message_num", 0));
        // 小林's textbook, item 7, appears only once the order is turned into a swap with ex_prd_id
        // 7.
        Store.items.add(Store.row("id", 7, "user_id", 2, "title", "高数教材", "desc", "", "price", 20,
                "image_url_list", Backend.BASE + "/static/upload/banner.jpg", "delete_flag", 1, "message_num", 0));
        // The chat group of both parties, "1,2". The in-chat cancel passes its id "4_123456" as
        // groupId.
        Store.groups.add(Store.row("group_id", "4_123456", "user_id", "1,2", "user_name", "老王,小林", "user_icon", ",",
                "product_name", "台灯", "product_img", ""));
        // order_status 1 is the booked state that a cancel turns into 2, and canceled_id 0 means
        // no one has cancelled yet. It is the first order row, so its id is the "1" every intent
        // sends.
        order = Store.orders.add(Store.row("user_id", 1, "ordered_user_id", 2, "product_id", 4, "order_type", 1,
                "order_status", 1, "order_price", 28, "ex_prd_id", 0, "sell_diff_price", 0, "buy_diff_price", 0,
                "order_complete_ids", "", "canceled_id", 0, "canceled_reason", "", "save_time", Store.now()));
    }

    /** The user is logged in on this phone and the main screen is up (groups fetched, IM connected). */
    private void loggedIn(int id, String name) throws Exception {
        logIn(id, name);
        // Building MainActivity fetches the groups and connects IM. Cancelling in the chat needs
        // that connection to post the order card.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until a login token exists and the IM client reports this user as current. Without
        // this, the card sent after a cancel could be lost.
        await(() -> !Store.tokens.isEmpty() && String.valueOf(id).equals(RongIM.getInstance().getRongIMClient().getCurrentUserId()));
    }

    /**
     * groupId is null for a cancel made from the order list. The method returns without waiting,
     * so callers await the screen's alert themselves.
     */
    private CancelOrderActivity cancel(String groupId, String reason) {
        Intent intent = new Intent(app, CancelOrderActivity.class).putExtra("order_id", "1").putExtra("groupId", groupId);
        CancelOrderActivity screen = Robolectric.buildActivity(CancelOrderActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.input1)).setText(reason);
        click(screen, "提交");
        // The submit tap raises a confirmation dialog. Only tapping its "确定" sends the cancel
        // request.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        return screen;
    }

    @Test
    public void aPartyCancelsTheBookedOrderInTheChatAndOnlyABookedOrderCanBeCancelled() throws Exception {
        loggedIn(2, "小林");
        CancelOrderActivity screen = cancel("4_123456", "不想要了");
        // Success is asynchronous, so the test polls the alert widget until the success text
        // appears.
        await(() -> "成功取消订单".equals(alert(screen, R.id.alertWidget)));
        assertEquals(2, order.optInt("order_status"));
        // canceled_id records who cancelled: here the buyer 小林 (2), who made the request.
        assertEquals(2, order.optInt("canceled_id"));
        assertEquals("不想要了", order.optString("canceled_reason"));
        // Expects exactly two type-1 messages stored for order 1 after the cancel.
        assertEquals(2, Store.messages.where(m -> m.optInt("order_id") == 1 && m.optInt("type") == 1).size());
        List<Message> chat = RongIM.getInstance().getRongIMClient().getHistoryMessages(Conversation.ConversationType.GROUP, "4_123456");
        // The newest message in the group history is the order card. It carries the new state and
        // reason, while its initiator stays the order's owner 老王 (1), not the canceller.
        CustomizeMessage card = (CustomizeMessage) chat.get(chat.size() - 1).getContent();
        assertEquals(2, card.getOrder_state());
        assertEquals(2, card.getCanceled_id());
        assertEquals("不想要了", card.getCanceled_reason());
        assertEquals(1, card.getInitiator_id());
        assertEquals("老王", card.getInitiator_name());
        // The app-wide current order is updated to the cancelled state as well.
        assertEquals(2, CxApplication.currentOrder.getOrder_status());
        // Advancing the main looper by 2 s runs the screen's delayed finish after the success
        // alert.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(screen.isFinishing());

        // A second cancel of the now cancelled order is refused with "物品已被交易", and canceled_id
        // keeps the first canceller.
        CancelOrderActivity again = cancel("4_123456", "");
        await(() -> "物品已被交易".equals(alert(again, R.id.alertWidget)));
        assertEquals(2, order.optInt("canceled_id"));
        assertEquals(1, chat.size());
    }

    @Test
    public void onlyAPartyCancelsFromTheOrderListWhichGetsTheCancelledOrderBack() throws Exception {
        loggedIn(3, "小周");
        // 小周 is neither user_id 1 nor ordered_user_id 2, so the server refuses him and the status
        // stays 1.
        CancelOrderActivity stranger = cancel(null, "");
        await(() -> "只有交易双方可以修改订单".equals(alert(stranger, R.id.alertWidget)));
        assertEquals(1, order.optInt("order_status"));

        // Logs in again in the same test, now as the seller. Only a party's request succeeds.
        loggedIn(1, "老王");
        CancelOrderActivity seller = cancel(null, "");
        await(() -> "成功取消订单".equals(alert(seller, R.id.alertWidget)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // When opened from the list, the screen hands the cancelled Order back with RESULT_OK so
        // the list can update its row.
        assertEquals(Activity.RESULT_OK, shadowOf(seller).getResultCode());
        assertEquals(2, ((Order) shadowOf(seller).getResultIntent().getSerializableExtra("order")).getOrder_status());
        assertEquals(2, order.optInt("order_status"));
        assertEquals(1, order.optInt("canceled_id"));
    }

    @Test
    public void cancelAndTradeDetailSaySoWhenTheServerIsGone() throws Exception {
        // Logs in without MainActivity, so no IM connection is made; neither cancel below reaches
        // the chat step.
        logIn(2, "小林");
        // The server goes away once the order's data is back: the cancel itself fails.
        CancelOrderActivity late = Robolectric.buildActivity(CancelOrderActivity.class,
                new Intent(app, CancelOrderActivity.class).putExtra("order_id", "1")).setup().get();
        click(late, "提交");
        // Confirms through the dialog's ok_button rather than by its text.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        // The short sleep lets the order's data load before the backend stops, so only the cancel
        // request itself fails.
        Thread.sleep(300);
        Backend.stop();
        await(() -> "请求失败".equals(alert(late, R.id.alertWidget)));
        // A failed cancel leaves the screen's own copy of the order booked.
        assertEquals(1, late.order.getOrder_status());
        // This screen opens with the server already down, so loading the order fails and shows the
        // same "请求失败" alert.
        CancelOrderActivity gone = cancel(null, "");
        await(() -> "请求失败".equals(alert(gone, R.id.alertWidget)));
        assertEquals(1, order.optInt("order_status"));
        Robolectric.buildActivity(TradeDetailActivity.class, new Intent(app, TradeDetailActivity.class).putExtra("order_id", "1")).setup();
        // The trade detail reports the failure with a toast instead of an alert widget.
        await(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    private TradeDetailActivity detail() throws Exception {
        Intent intent = new Intent(app, TradeDetailActivity.class).putExtra("order_id", "1");
        TradeDetailActivity screen = Robolectric.buildActivity(TradeDetailActivity.class, intent).setup().get();
        // Cards are added after the order and its items load, so the wait ends once the first one
        // is in the container.
        await(() -> screen.orderContainer.getChildCount() > 0);
        return screen;
    }

    private static String text(View card, int id) {
        // Reads a TextView inside one card by id, as a String.
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void tradeDetailShowsTheItemOfAnOrderAndBothItemsOfASwap() throws Exception {
        loggedIn(2, "小林");
        TradeDetailActivity priced = detail();
        assertEquals("交易详情", priced.titleView.getText().toString());
        // A priced order (order_type 1) shows a single card for the product.
        assertEquals(1, priced.orderContainer.getChildCount());
        View card = priced.orderContainer.getChildAt(0);
        assertEquals("台灯", text(card, R.id.name));
        // The price is shown as a decimal, so 28 reads "28.0".
        assertEquals("交易价格：28.0", text(card, R.id.order_price));
        assertEquals("买家提供的闲置物品", text(card, R.id.item_type));
        card.performClick();
        // Tapping the card opens the goods detail for product 4, the lamp.
        Intent item = shadowOf(priced).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), item.getComponent().getClassName());
        assertEquals(4, item.getIntExtra("productId", 0));

        // The order becomes a swap of the lamp for 小林's textbook, 小林 adding 5.
        Store.set(order, "order_type", 2);
        Store.set(order, "ex_prd_id", 7);
        Store.set(order, "buy_diff_price", 5);
        TradeDetailActivity swap = detail();
        assertEquals("物品交换订单详情", swap.titleView.getText().toString());
        // A swap shows two cards: the order's product first, then the item offered in exchange.
        assertEquals(2, swap.orderContainer.getChildCount());
        assertEquals("台灯", text(swap.orderContainer.getChildAt(0), R.id.name));
        assertEquals("高数教材", text(swap.orderContainer.getChildAt(1), R.id.name));
        // The textbook's empty desc is shown as "无商品描述".
        assertEquals("无商品描述", text(swap.orderContainer.getChildAt(1), R.id.content));
        // buy_diff_price 5 appears on the second card, formatted as "5.0".
        assertEquals("5.0", text(swap.orderContainer.getChildAt(1), R.id.compensation_price));
    }
}
