/*
 * Builds the app's follow, goods and notification lists from the Store tables. Each list filters
 * rows, sorts them newest first by their time string, reshapes each one and pages the result
 * through Backend.page. The three push lists also stamp sys_time, which Startup's unread counts
 * later compare against.
 */
package backend;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Part of the stand-in backend (see Backend): who follows whom, a user's items and buy requests
 * (goods as Mine.goods gives them), and the notification centre. Its lists are newest first, and
 * the notification lists give the server time (sys_time) the app keeps as its last query time,
 * which Startup's unread_msg_count counts from. Rows it reads: follows {user_id (follower),
 * focus_user_id, follow_time}; replies (see Detail); messages {user_id? (none = a system message
 * for everyone), type 1 order with order_id / else notice with sub_type, title, url; save_time},
 * an order message filled from its orders row (Trade.order).
 */
final class People {
    /** FANS_LIST: type 2 the users user_id follows, 1 the users following them. */
    static Object fans_list(Req r) {
        int user = r.intParam("user_id", 0);
        boolean follows = r.intParam("type", 2) == 2;
        return Backend.page(r, newest(Store.follows.where(f -> f.optInt(follows ? "user_id" : "focus_user_id") == user),
                "follow_time", f -> {
                    JSONObject u = Store.users.get(f.optInt(follows ? "focus_user_id" : "user_id"));
                    JSONObject item = Store.row("user_id", u.optInt("id"), "user_icon", u.optString("icon"));
                    for (String k : new String[]{"user_name", "city", "school", "grade", "industry"}) Store.set(item, k, u.optString(k));
                    return item;
                }));
    }

    /** FOLLOW_USER: type 1 makes user_id follow focus_user_id (a new fan for them), 2 stops it. */
    static Object follow_user(Req r) {
        int user = r.intParam("user_id", 0), focus = r.intParam("focus_user_id", 0);
        if (!Store.users.containsKey(user)) throw new Backend.Fail(401, "请先登录");
        if (!Store.users.containsKey(focus)) throw new Backend.Fail(404, "用户不存在");
        if (user == focus) throw new Backend.Fail(400, "不能关注自己");
        Predicate<JSONObject> pair = f -> f.optInt("user_id") == user && f.optInt("focus_user_id") == focus;
        if (r.intParam("type", 1) == 2) Store.follows.values().removeIf(pair::test);
        else if (Store.follows.where(pair).isEmpty()) Store.follows.add(Store.row("user_id", user, "focus_user_id", focus, "follow_time", Store.now()));
        return Store.row();
    }

    /** USER_PRODUCT_LIST: target_user_id's idle items, as user_id sees them. */
    static Object user_product_list(Req r) {
        return goodsOf(r, Store.items, 0);
    }

    /** USER_BUY_LIST: target_user_id's buy requests, as user_id sees them. */
    static Object user_buy_list(Req r) {
        return goodsOf(r, Store.buys, 1);
    }

    /** PUSH_FANS_LIST: the user's fans, newest first. */
    static Object push_fans_list(Req r) {
        int user = r.intParam("user_id", 0);
        return stamped(r, newest(Store.follows.where(f -> f.optInt("focus_user_id") == user), "follow_time", f -> {
            JSONObject fan = Store.users.get(f.optInt("user_id"));
            return Store.row("follow_user_id", fan.optInt("id"), "follow_user_name", fan.optString("user_name"),
                    "follow_user_icon", fan.optString("icon"), "follow_time", f.optString("follow_time"));
        }));
    }

    /** PUSH_REPLY_MSG_LIST: replies to the user, or on their items and buy requests, by others. */
    static Object push_reply_msg_list(Req r) {
        int user = r.intParam("user_id", 0);
        return stamped(r, newest(Store.replies.where(x -> x.optInt("reply_user_id") != user
                && (x.has("replied_user_id") ? x.optInt("replied_user_id") : Startup.owner(x)) == user), "reply_time", x -> {
            JSONObject author = Store.users.get(x.optInt("reply_user_id"));
            JSONObject object = (x.optInt("reply_type") == 1 ? Store.buys : Store.items).get(x.optInt("object_id"));
            return Store.row("reply_id", x.optInt("id"), "reply_user_id", x.optInt("reply_user_id"),
                    "reply_user_name", author == null ? "" : author.optString("user_name"),
                    "replied_user_id", x.optInt("replied_user_id"), "reply_time", x.optString("reply_time"),
                    "reply_content", x.optString("content"), "obj_id", x.optInt("object_id"), "obj_type", x.optInt("reply_type"),
                    "obj_name", object == null ? "" : object.optString("title"),
                    "obj_img_list", object == null ? "" : object.optString("image_url_list"));
        }));
    }

    /** SYSTEM_PUSH_MSG_LIST: the user's own messages: order changes (type 1) and notices. */
    static Object system_push_msg_list(Req r) {
        int user = r.intParam("user_id", 0);
        return stamped(r, newest(Store.messages.where(m -> m.has("user_id") && m.optInt("user_id") == user), "save_time", m -> {
            if (m.optInt("type") != 1) {
                return Store.row("type", m.optInt("type"), "sub_type", m.optInt("sub_type"), "title", m.optString("title"),
                        "url", m.optString("url"), "save_time", m.optString("save_time"));
            }
            JSONObject row = Store.orders.get(m.optInt("order_id")), order = Trade.order(row == null ? Store.row() : row);
            JSONObject seller = Store.users.get(order.optInt("user_id")), buyer = Store.users.get(order.optInt("ordered_user_id"));
            return Store.row("type", 1, "order_id", m.optInt("order_id"), "order_status", order.optInt("order_status"),
                    "order_type", order.optInt("order_type"), "order_price", order.optDouble("order_price", 0),
                    "prd_id", order.optInt("product_id"), "prd_title", order.optString("title"),
                    "prd_img_list", order.optString("image_url_list"),
                    "prd_saler_name", seller == null ? "" : seller.optString("user_name"),
                    "prd_buy_name", buyer == null ? "" : buyer.optString("user_name"),
                    "ex_prd_title", order.optString("ex_prd_name"), "save_time", m.optString("save_time"));
        }));
    }

    /** PROMOTE_PUSH_MSG_LIST: the messages for everyone. */
    static Object promote_push_msg_list(Req r) {
        return Backend.page(r, newest(Store.messages.where(m -> !m.has("user_id")), "save_time",
                m -> Store.row("title", m.optString("title"), "url", m.optString("url"), "save_time", m.optString("save_time"))));
    }

    /** The target's rows of the table as goods, newest first; all of them unless a page is asked. */
    private static JSONObject goodsOf(Req r, Store.Table table, int type) {
        int target = r.intParam("target_user_id", 0), viewer = r.intParam("user_id", 0);
        List<JSONObject> rows = newest(table.where(x -> x.optInt("user_id") == target), "save_time", x -> Mine.goods(x, type, viewer));
        r.params.putIfAbsent("page_size", String.valueOf(rows.size()));
        return Backend.page(r, rows);
    }

    /** The rows, latest time first, each in the shape the app reads. */
    private static List<JSONObject> newest(List<JSONObject> rows, String time, Function<JSONObject, JSONObject> shape) {
        List<JSONObject> list = new ArrayList<>();
        rows.sort(Comparator.comparing((JSONObject x) -> x.optString(time)).reversed());
        for (JSONObject row : rows) list.add(shape.apply(row));
        return list;
    }

    /** The page with the server time, the app's next last query time. */
    private static JSONObject stamped(Req r, List<JSONObject> rows) {
        return Store.set(Backend.page(r, rows), "sys_time", Store.now());
    }
}
