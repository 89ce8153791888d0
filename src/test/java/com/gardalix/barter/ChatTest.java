/*
 * Drives the chat about an item from end to end under Robolectric. A detail screen's chat button
 * opens a group conversation, and its trade cards (offers, swaps, order states) are sent through
 * the RongIM client and checked against the Store tables and the conversation history. Each test
 * starts with fresh local user and group tables, a cleared static currentOrder, two users, one
 * item, and user 2 logged in with the IM client connected. Messages from the other party are
 * injected with receiveMessage. Every step that depends on a send or an order waits with
 * Screens.await, because those complete asynchronously.
 */
package com.gardalix.barter;

import static com.gardalix.barter.Screens.await;
import static com.gardalix.barter.Screens.click;
import static com.gardalix.barter.Screens.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;
import backend.Store;

import com.gardalix.barter.bean.CxGroup;
import com.gardalix.barter.bean.Goods;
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

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;

/** Chatting about an item and trading in the chat (price offers, swaps, the order card). */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Rebuilt before each test from the Robolectric runtime.
     */
    private Application app;
    /**
     * Kept so the message-tab test can return to the main screen after the chat.
     */
    private MainActivity main;

    /** 老王 (1) sells a lamp (item 4); 小林 (2) is logged in on this phone, the main screen is up. */
    @Before
    public void buyerLoggedIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clears the local user and group tables so a group or login from an earlier test cannot
        // be reused.
        new UserDao(app).clearUsers();
        new CxGroupDao(app).clear();
        // currentOrder is static, so it is reset by hand; otherwise an earlier test's order state
        // could be shown.
        CxApplication.currentOrder = null;
        // Insertion order gives these users ids 1 and 2, which logIn(2, ...), the seller id 1 and
        // the expected "1,2" member list depend on.
        Store.users.add(Store.row("user_name", "老王", "phone", "13800000001", "password", "pw"));
        Store.users.add(Store.row("user_name", "小林", "phone", "13800000002", "password", "pw"));
        // delete_flag 1 marks the item as on sale; 0 shows it as sold on the detail screen. A
        // fixed id of 4 lets the test predict the group id prefix "4_".
        Store.items.add(Store.row("id", 4, "user_id", 1, "user_name", "老王", "title", "台灯", "desc", "九成新", "price", 30,
                "image_url_list", Backend.BASE + "/static/upload/cate.jpg", "delete_flag", 1, "message_num", 0));
        logIn(2, "小林");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for a backend token and for the IM client to connect as user 2; sends made before
        // that would come from no user.
        await(() -> !Store.tokens.isEmpty() && "2".equals(im().getCurrentUserId()));
    }

    /**
     * The IM client that every send, receive and history call in this test goes through.
     */
    private static RongIMClientWrapper im() {
        return RongIM.getInstance().getRongIMClient();
    }

    /** The item's detail screen as the lists open it, and its chat button. */
    private ConversationActivity chatFromDetail() throws Exception {
        return chatFromDetail(0, 4, "台灯");
    }

    /**
     * Builds a Goods with only the fields the detail's chat button uses, with the seller fixed as
     * user 1. Type 0 opens an item and 1 a buy request. The conversation is returned only once
     * goodsLayout is visible, meaning its item header has loaded.
     */
    private ConversationActivity chatFromDetail(int type, int id, String title) throws Exception {
        Goods goods = new Goods();
        goods.setProductId(id);
        goods.setUser_id(1);
        goods.setUser_name("老王");
        goods.setTitle(title);
        goods.setDelete_flag(1);
        Intent open = new Intent(app, GoodDetailActivity.class).putExtra("goods", goods).putExtra("type", type);
        GoodDetailActivity detail = Robolectric.buildActivity(GoodDetailActivity.class, open).setup().get();
        detail.findViewById(R.id.goods_chat_button).performClick();
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent chat = shadowOf(detail).getNextStartedActivity();
        // The chat is started by a "rong" URI, not an explicit class. Resolving it through the
        // package manager checks that the manifest routes this URI to ConversationActivity.
        assertEquals("rong", chat.getData().getScheme());
        assertEquals(ConversationActivity.class.getName(),
                app.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class, chat).setup().get();
        await(() -> conversation.goodsLayout.getVisibility() == View.VISIBLE);
        return conversation;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The order cards of the open conversation, oldest first. */
    private static List<Message> history(String groupId) {
        // Returns every message type, so location and image messages also count in the size checks
        // below.
        return im().getHistoryMessages(Conversation.ConversationType.GROUP, groupId);
    }

    /** The shown views (none within a hidden one) that show text, in screen order. */
    static List<View> shown(View view, String text, List<View> found) {
        // Stops at any view that is not VISIBLE, so a button inside a GONE card is never returned
        // even if its own flag is VISIBLE.
        if (view.getVisibility() != View.VISIBLE) return found;
        // contentEquals compares character content, so styled (Spanned) texts still match a plain
        // String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) found.add(view);
        // Depth-first, parent before children, which puts later cards after earlier ones in the
        // list.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown(((ViewGroup) view).getChildAt(i), text, found);
        }
        return found;
    }

    /** Taps the last shown view of the screen (the latest card's button) that shows text. */
    static void tap(Activity activity, String text) {
        // Taking the last match means the newest card's button is pressed when several cards show
        // the same label.
        List<View> found = shown(activity.getWindow().getDecorView(), text, new ArrayList<>());
        assertFalse("nothing shows " + text, found.isEmpty());
        found.get(found.size() - 1).performClick();
        // Idles so the work the click posted runs before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void ok(String button) {
        // Only the most recently shown dialog is searched, so the call must follow the step that
        // opened it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.getWindow().getDecorView(), button);
    }

    @Test
    public void buyerOffersSellerAgreesThenTheOrderIsViewedCancelledAndFreedAgain() throws Exception {
        ConversationActivity chat = chatFromDetail();
        String groupId = chat.targetId;
        // The group id is the item id, an underscore and six digits, so one item can have its own
        // group per chat.
        assertTrue(groupId.matches("4_\\d{6}"));
        // Only one group exists at this point, so the first value is the one just created.
        JSONObject group = Store.groups.values().iterator().next();
        assertEquals("1,2", group.optString("user_id"));
        assertEquals("老王,小林", group.optString("user_name"));
        assertNotNull(new CxGroupDao(app).findByGroupId(groupId));
        assertEquals("台灯", text(chat, R.id.primary_text));
        // The price of 30 is shown in float form, "30.0".
        assertEquals("30.0", text(chat, R.id.listed_price));
        assertEquals("老王", text(chat, R.id.title_text));
        assertEquals("预定", text(chat, R.id.listing));
        // Tapping the header reopens the item with the same product id and type 0.
        chat.goodsLayout.performClick();
        Intent item = shadowOf(chat).getNextStartedActivity();
        assertEquals(4, ((Goods) item.getSerializableExtra("goods")).getProductId());
        assertEquals(0, item.getIntExtra("type", -1));

        // The buyer offers 25.
        click(chat, "预定");
        Dialog value = ShadowDialog.getLatestDialog();
        ((EditText) value.findViewById(R.id.value_input)).setText(".");
        click(value.getWindow().getDecorView(), "确定");
        assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
        ((EditText) value.findViewById(R.id.value_input)).setText("25");
        click(value.getWindow().getDecorView(), "确定");
        // One message: the buyer's own offer card.
        await(() -> history(groupId).size() == 1);
        CustomizeMessage offer = (CustomizeMessage) history(groupId).get(0).getContent();
        assertEquals(2, offer.getBuy_user_id());
        assertEquals(2, offer.getInitiator_id());
        assertEquals(25f, offer.getBuy_charge(), 0);
        assertNotNull(Screens.find(chat.getWindow().getDecorView(), "您发起了跟老王的交易"));
        // The agree button is hidden on one's own offer; it shows only on a card the other party
        // started.
        assertEquals(View.GONE, Screens.find(chat.getWindow().getDecorView(), "同意").getVisibility());

        // The seller answers with 28, which the buyer agrees to.
        CustomizeMessage counter = new CustomizeMessage();
        counter.setProduct_id(4);
        counter.setSaler_user_id(1);
        counter.setBuy_user_id(2);
        counter.setInitiator_id(1);
        counter.setInitiator_name("老王");
        counter.setBuy_charge(28);
        // A counter-offer arrives from sender "1". Its initiator id is 1, so the buyer's copy
        // shows the agree button.
        im().receiveMessage(Conversation.ConversationType.GROUP, groupId, "1", counter);
        await(() -> Screens.find(chat.getWindow().getDecorView(), "是否跟老王交易?") != null);
        tap(chat, "同意");
        ok("确定");
        // Three messages: the offer, the counter-offer, and the order card sent after agreeing.
        await(() -> history(groupId).size() == 3);
        JSONObject order = Store.orders.values().iterator().next();
        // Status 1 is booked; type 1 is a price trade, while the swap test expects type 2. The
        // order price is the counter-offer's 28, not the buyer's 25.
        assertEquals(1, order.optInt("order_status"));
        assertEquals(1, order.optInt("order_type"));
        assertEquals(2, order.optInt("ordered_user_id"));
        assertEquals(28, order.optDouble("order_price"), 0);
        // The third message is the order card; its order id is the Store order's numeric id
        // written as a string.
        CustomizeMessage booked = (CustomizeMessage) history(groupId).get(2).getContent();
        assertEquals(1, booked.getOrder_state());
        assertEquals(String.valueOf(order.optInt("id")), booked.getOrder_id());
        // Once booked, the listing button switches to its sold label and is disabled, so no
        // further offers can start from it.
        await(() -> "已售出".equals(text(chat, R.id.listing)));
        assertFalse(chat.findViewById(R.id.listing).isEnabled());
        assertEquals(2, Store.messages.size());

        // Both buttons come from the newest card, and both hand the same order id to the screens
        // they start.
        tap(chat, "查看订单");
        Intent view = shadowOf(chat).getNextStartedActivity();
        assertEquals(TradeDetailActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(booked.getOrder_id(), view.getStringExtra("order_id"));
        tap(chat, "取消订单");
        Intent cancel = shadowOf(chat).getNextStartedActivity();
        assertEquals(CancelOrderActivity.class.getName(), cancel.getComponent().getClassName());
        assertEquals(booked.getOrder_id(), cancel.getStringExtra("order_id"));
        // The cancel screen also gets the group id.
        assertEquals(groupId, cancel.getStringExtra("groupId"));

        // The seller cancels on his phone: the card arrives and the item can be offered again.
        CustomizeMessage cancelled = new CustomizeMessage();
        cancelled.setProduct_id(4);
        cancelled.setOrder_id(booked.getOrder_id());
        cancelled.setOrder_state(2);
        cancelled.setCanceled_id(1);
        cancelled.setCanceled_reason("不卖了");
        im().receiveMessage(Conversation.ConversationType.GROUP, groupId, "1", cancelled);
        // Waits until the static currentOrder reaches status 2, cancelled. It then idles so the
        // header update posted after that runs.
        await(() -> CxApplication.currentOrder.getOrder_status() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        // The listing button returns to its offer label and is enabled again.
        assertEquals("预定", text(chat, R.id.listing));
        assertTrue(chat.findViewById(R.id.listing).isEnabled());
        assertNotNull(Screens.find(chat.getWindow().getDecorView(), "老王取消了订单"));

        // The message tab lists the chat under the item's name and opens it again.
        main.findViewById(R.id.messageTab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(main, "台灯");
        Intent again = shadowOf(main).getNextStartedActivity();
        assertEquals(groupId, again.getData().getQueryParameter("targetId"));
        assertEquals(ConversationActivity.class.getName(),
                app.getPackageManager().resolveActivity(again, 0).activityInfo.name);
    }

    @Test
    public void aChatAboutABuyRequestShowsTheRequestWithoutTradeButton() throws Exception {
        // A buy request, id 9, by user 1, stored in Store.buys rather than Store.items.
        Store.buys.add(Store.row("id", 9, "user_id", 1, "title", "求台灯", "desc", "", "price", 40, "image_url_list", "",
                "message_num", 0));
        CxGroup other = new CxGroup();
        other.setGroupId("buy_90_123456"); // a chat about request 90 is no chat about request 9
        new CxGroupDao(app).insert(other);
        // Type 1 goes through the buy-request path, which gives group ids a "buy_" prefix. The id
        // must still be a new "buy_9_" group and not the "buy_90_" one seeded above.
        ConversationActivity chat = chatFromDetail(1, 9, "求台灯");
        assertTrue(chat.targetId.matches("buy_9_\\d{6}"));
        assertEquals("求台灯", text(chat, R.id.primary_text));
        assertEquals("40.0", text(chat, R.id.listed_price));
        assertEquals("老王", text(chat, R.id.title_text));
        // Buy requests have no trade button, so the listing view is GONE.
        assertEquals(View.GONE, chat.findViewById(R.id.listing).getVisibility());
        // The server-side group record takes the request's title as its product name.
        assertEquals("求台灯", Store.groups.values().iterator().next().optString("product_name"));
    }

    @Test
    public void agreeingToAnOfferForAnItemBookedByAnotherBuyerIsRefused() throws Exception {
        // The third user gets id 3 and already holds a booked (status 1) order on item 4.
        Store.users.add(Store.row("user_name", "小周"));
        Store.orders.add(Store.row("user_id", 1, "ordered_user_id", 3, "product_id", 4, "order_type", 0, "order_status", 1,
                "order_price", 30, "save_time", Store.now()));
        ConversationActivity chat = chatFromDetail();
        // The chat opens with the listing button already in its sold, disabled state because of
        // that order.
        assertEquals("已售出", text(chat, R.id.listing));
        assertFalse(chat.findViewById(R.id.listing).isEnabled());

        CustomizeMessage offer = new CustomizeMessage();
        offer.setProduct_id(4);
        offer.setSaler_user_id(1);
        offer.setBuy_user_id(2);
        offer.setInitiator_id(1);
        offer.setBuy_charge(26);
        // The seller's offer arrives and the buyer agrees. The server refuses because the item is
        // booked, so a toast appears, no second order is stored, and no order card is added to the
        // history.
        im().receiveMessage(Conversation.ConversationType.GROUP, chat.targetId, "1", offer);
        await(() -> !shown(chat.getWindow().getDecorView(), "同意", new ArrayList<>()).isEmpty());
        tap(chat, "同意");
        ok("确定");
        await(() -> "物品已被交易".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, Store.orders.size());
        assertEquals(1, history(chat.targetId).size());
    }

    @Test
    public void placesAndPhotosAreSentAndOpenedFromTheChat() throws Exception {
        // The saved position is stored as strings. The expected place name joins province and
        // city.
        app.getSharedPreferences("xingchen", 0).edit().putString("latitude", "31.2").putString("longitude", "121.5")
                .putString("province", "上海市").putString("city", "杨浦区").commit();
        ConversationActivity chat = chatFromDetail();
        click(chat, "位置");
        Intent pick = shadowOf(chat).getNextStartedActivity();
        SOSOLocationActivity picker = Robolectric.buildActivity(SOSOLocationActivity.class, pick).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        click(picker, "发送位置");
        // The picker finishes after sending, so control returns to the conversation.
        assertTrue(picker.isFinishing());
        await(() -> history(chat.targetId).size() == 1);
        LocationMessage place = (LocationMessage) history(chat.targetId).get(0).getContent();
        // The sent location message carries the saved latitude; the longitude is checked through
        // the viewer below.
        assertEquals(31.2, place.getLat(), 1e-6);
        assertEquals("上海市杨浦区", place.getPoi());

        click(chat, "[位置] 上海市杨浦区");
        SOSOLocationActivity viewer = Robolectric.buildActivity(SOSOLocationActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Screens.find(viewer.getWindow().getDecorView(), "上海市杨浦区"));
        // Map coordinates are in microdegrees: 121.5 × 1,000,000 = 121500000.
        assertEquals(121500000, viewer.mapView.getMapCenter().getLongitudeE6());

        // The image message has no local URI, only a remote one, so opening it has to fetch it
        // over the network.
        ImageMessage photo = ImageMessage.obtain(null, null);
        photo.setRemoteUri(Uri.parse(Backend.BASE + "/static/upload/banner.jpg"));
        im().receiveMessage(Conversation.ConversationType.GROUP, chat.targetId, "1", photo);
        await(() -> history(chat.targetId).size() == 2);
        click(chat, "[图片]");
        Intent open = shadowOf(chat).getNextStartedActivity();
        // The photo screen gets the message's remote URI as its "photo" extra.
        assertEquals(photo.getRemoteUri(), open.getParcelableExtra("photo"));
        Robolectric.buildActivity(RongPhotoActivity.class, open).setup();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Opening the photo writes it into the public Pictures directory. The test waits until
        // exactly one file is there.
        await(() -> pictures.list() != null && pictures.list().length == 1);
    }

    @Test
    public void buyerOffersHisOwnItemInSwapAndTheSellerAgrees() throws Exception {
        // Item 7 belongs to the buyer, user 2, so it is the only entry in the buyer's idle list.
        Store.items.add(Store.row("id", 7, "user_id", 2, "title", "高数教材", "desc", "", "price", 20,
                "image_url_list", Backend.BASE + "/static/upload/banner.jpg", "delete_flag", 1, "message_num", 0));
        ConversationActivity chat = chatFromDetail();
        click(chat, "物交换");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "选择我的闲置");
        Intent pick = shadowOf(chat).getNextStartedActivity();
        IdleListActivity idle = Robolectric.buildActivity(IdleListActivity.class, pick).setup().get();
        await(() -> idle.goodsList.size() == 1);
        // Builds the first row without a parent and clicks it, which selects that item for the
        // swap.
        idle.adapter.getView(0, null, null).performClick();
        click(idle, "确定");
        EditExchangeActivity edit = Robolectric.buildActivity(EditExchangeActivity.class,
                shadowOf(idle).getNextStartedActivity()).setup().get();
        assertNotNull(Screens.find(edit.getWindow().getDecorView(), "高数教材"));
        // This field becomes buy_charge, the money the buyer adds; the next test's orderRemarkEdit
        // becomes saler_charge.
        edit.goodsRemarkEdit.setText("5");
        click(edit, "确定");
        ok("确定");
        await(() -> history(chat.targetId).size() == 1);
        CustomizeMessage swap = (CustomizeMessage) history(chat.targetId).get(0).getContent();
        // Trade type 1 marks a swap, and ex_prd_id is the buyer's offered item.
        assertEquals(1, swap.getTrade_type());
        assertEquals(7, swap.getEx_prd_id());
        assertEquals(1, swap.getSaler_user_id());
        assertEquals(5f, swap.getBuy_charge(), 0);
        // Advances the clock one second so the delayed return to the conversation starts; its
        // intent carries the same targetId.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent back = shadowOf(edit).getNextStartedActivity();
        assertEquals(chat.targetId, back.getData().getQueryParameter("targetId"));
        Robolectric.buildActivity(ConversationActivity.class, back).setup();

        // On 老王's phone, with no chat open yet, the offer arrives and he agrees to it.
        CxApplication.currentOrder = null;
        CxApplication.currentTargetId = "";
        logIn(1, "老王");
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> "1".equals(im().getCurrentUserId()));
        // The same swap card arrives from sender "2" and is stored under the same group.
        im().receiveMessage(Conversation.ConversationType.GROUP, chat.targetId, "2", swap);
        shadowOf(Looper.getMainLooper()).idle();
        // Reuses the buyer's chat intent, so the seller opens the same group.
        ConversationActivity sellers = Robolectric.buildActivity(ConversationActivity.class, chat.getIntent()).setup().get();
        await(() -> sellers.goodsLayout.getVisibility() == View.VISIBLE);
        // The seller sees a different listing-button label from the buyer's.
        assertEquals("立即卖出", text(sellers, R.id.listing));
        assertNotNull(Screens.find(sellers.getWindow().getDecorView(), "小林发起了物品交换"));
        tap(sellers, "同意");
        ok("确定");
        // Waits for the order row and the third message: the swap card, and the cards sent after
        // agreeing, as in the price trade.
        await(() -> !Store.orders.isEmpty() && history(chat.targetId).size() == 3);
        JSONObject order = Store.orders.values().iterator().next();
        // Type 2 marks a swap order; the buyer's added 5 goes to buy_diff_price and the seller
        // adds nothing.
        assertEquals(2, order.optInt("order_type"));
        assertEquals(7, order.optInt("ex_prd_id"));
        assertEquals(5, order.optDouble("buy_diff_price"), 0);
        assertEquals(0, order.optDouble("sell_diff_price"), 0);
        assertNotNull(Screens.find(sellers.getWindow().getDecorView(), "跟小林物品交换"));
    }

    @Test
    public void aSwapWhereTheSellerAddsMoneyAsksForANumberAndReportsAFailedSend() throws Exception {
        // No image here, unlike the other swap test.
        Store.items.add(Store.row("id", 7, "user_id", 2, "title", "高数教材", "desc", "", "price", 20,
                "image_url_list", "", "delete_flag", 1, "message_num", 0));
        ConversationActivity chat = chatFromDetail();
        click(chat, "物交换");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "选择我的闲置");
        IdleListActivity idle = Robolectric.buildActivity(IdleListActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        await(() -> idle.goodsList.size() == 1);
        idle.adapter.getView(0, null, null).performClick();
        click(idle, "确定");
        EditExchangeActivity edit = Robolectric.buildActivity(EditExchangeActivity.class,
                shadowOf(idle).getNextStartedActivity()).setup().get();
        // Non-numeric text in the seller's money field is refused with an alert, and nothing
        // reaches the history.
        edit.orderRemarkEdit.setText("加十元");
        click(edit, "确定");
        ok("确定");
        assertEquals("请输入价格", Screens.alert(edit, R.id.alert_widget));
        assertTrue(history(chat.targetId).isEmpty());

        edit.orderRemarkEdit.setText("10");
        // Kicking the client offline makes the next send fail.
        im().kickOffline();
        click(edit, "确定");
        ok("确定");
        shadowOf(Looper.getMainLooper()).idle();
        // After the failed send, the message is still in the history, and the edit screen shows
        // the failure alert.
        assertEquals("消息发送失败", Screens.alert(edit, R.id.alert_widget));
        CustomizeMessage swap = (CustomizeMessage) history(chat.targetId).get(0).getContent();
        // The 10 typed into the seller's field is saler_charge, with buy_charge left at 0.
        assertEquals(10f, swap.getSaler_charge(), 0);
        assertEquals(0f, swap.getBuy_charge(), 0);
    }

    @Test
    public void anOlderOrderCardOpensAndCancelsItsOwnOrder() throws Exception {
        ConversationActivity chat = chatFromDetail();
        // Creates two order rows, the first cancelled (2) and the second booked (1), each followed
        // by a booked card. Their Store ids come out as 1 and 2.
        for (int status : new int[]{2, 1}) { // the lamp was booked, cancelled and booked again
            JSONObject order = Store.orders.add(Store.row("user_id", 1, "ordered_user_id", 2, "product_id", 4, "order_type", 1,
                    "order_status", status, "order_price", 28, "save_time", Store.now()));
            CustomizeMessage booked = new CustomizeMessage();
            booked.setProduct_id(4);
            booked.setOrder_id(String.valueOf(order.optInt("id")));
            booked.setOrder_state(1);
            booked.setInitiator_id(1);
            im().receiveMessage(Conversation.ConversationType.GROUP, chat.targetId, "1", booked);
        }
        // Waits until both cards show their view-order buttons.
        await(() -> shown(chat.getWindow().getDecorView(), "查看订单", new ArrayList<>()).size() == 2);
        // Index 0 is the older card; its buttons must carry order 1, not the current order.
        shown(chat.getWindow().getDecorView(), "查看订单", new ArrayList<>()).get(0).performClick();
        assertEquals("1", shadowOf(chat).getNextStartedActivity().getStringExtra("order_id"));
        shown(chat.getWindow().getDecorView(), "取消订单", new ArrayList<>()).get(0).performClick();
        assertEquals("1", shadowOf(chat).getNextStartedActivity().getStringExtra("order_id"));
    }
}
