package backend;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Part of the stand-in backend (see Backend): chat groups and orders.
 *
 * Store.groups rows: {group_id, user_id "owner,buyer", user_name, user_icon (comma pairs),
 * product_name, product_img}. Store.orders rows (id = order_id): {user_id (seller = the item's
 * owner), ordered_user_id (buyer), product_id, order_type 0 buyer offered / 1 seller offered /
 * 2 swap, order_status 1 booked / 2 cancelled / 3 completed / 4 commented, order_price, ex_prd_id
 * (the buyer's item of a swap, else 0), sell_diff_price, buy_diff_price, order_complete_ids,
 * canceled_id, canceled_reason, save_time}; order(row) gives the app's Order shape. Each order
 * change adds a messages row {user_id, type 1, order_id, save_time} for both parties.
 *
 * Rules: an item is booked by one order at a time (a new order only while no other is booked or
 * completed), never by its owner, a swap offers the buyer's own item; only a party of the order
 * cancels it, and only while it is booked.
 */
final class Trade {
    /** JOIN_GROUP: the chat group of an item's owner and the user who opens it (kept once). */
    static Object join_group(Req r) {
        List<String> ids = Arrays.asList(String.valueOf(r.param("user_id")).split(","));
        if (ids.size() != 2 || !ids.contains(r.param("from_user_id"))) throw new Backend.Fail(400, "群组成员不正确");
        if (Store.groups.where(g -> g.optString("group_id").equals(r.param("group_id"))).isEmpty()) {
            String[] names = new String[2], icons = new String[2];
            for (int i = 0; i < 2; i++) {
                JSONObject user = Store.users.get(Integer.valueOf(ids.get(i)));
                names[i] = user == null ? "" : user.optString("user_name");
                icons[i] = user == null ? "" : user.optString("icon");
            }
            Store.groups.add(Store.row("group_id", r.param("group_id"), "user_id", r.param("user_id"),
                    "user_name", String.join(",", names), "user_icon", String.join(",", icons),
                    "product_name", String.valueOf(r.param("product_name")), "product_img", r.param("product_img") == null ? "" : r.param("product_img")));
        }
        return Store.row();
    }

    /** GET_ORDER_STATUS: the item's latest order, or the item alone with order_status 0. */
    static Object get_order_status(Req r) {
        int product = r.intParam("product_id", 0);
        if (Store.items.get(product) == null) throw new Backend.Fail(404, "物品不存在");
        List<JSONObject> orders = Store.orders.where(o -> o.optInt("product_id") == product);
        return order(orders.isEmpty() ? Store.row("product_id", product, "order_status", 0, "order_type", 0)
                : orders.get(orders.size() - 1));
    }

    /** GET_ORDER_DATA: one order. */
    static Object get_order_data(Req r) {
        return order(find(r));
    }

    /** CREATE_ORDER: the agreed offer books the item for the buyer (user_id). */
    static Object create_order(Req r) {
        JSONObject item = Store.items.get(r.intParam("product_id", 0));
        int buyer = r.intParam("user_id", 0), type = r.intParam("order_type", 0);
        if (item == null) throw new Backend.Fail(404, "物品不存在");
        if (item.optInt("user_id") == buyer) throw new Backend.Fail(400, "不能购买自己的物品");
        if (!Store.orders.where(o -> o.optInt("product_id") == item.optInt("id") && o.optInt("order_status") != 2).isEmpty()) {
            throw new Backend.Fail(409, "物品已被交易");
        }
        JSONObject swapped = type == 2 ? Store.items.get(r.intParam("buy_product_id", 0)) : null;
        if (type == 2 && (swapped == null || swapped.optInt("user_id") != buyer)) throw new Backend.Fail(400, "交换的物品不存在");
        if (type < 0 || type > 2) throw new Backend.Fail(400, "订单类型不正确");
        JSONObject order = Store.orders.add(Store.row("user_id", item.optInt("user_id"), "ordered_user_id", buyer,
                "product_id", item.optInt("id"), "order_type", type, "order_status", 1, "order_price", r.doubleParam("price", 0),
                "ex_prd_id", swapped == null ? 0 : swapped.optInt("id"), "sell_diff_price", r.doubleParam("sell_diff_price", 0),
                "buy_diff_price", r.doubleParam("buy_diff_price", 0), "order_complete_ids", "", "canceled_id", 0,
                "canceled_reason", "", "save_time", Store.now()));
        notifyParties(order);
        return Store.row("order_id", order.optInt("id"));
    }

    /** UPDATE_ORDER: a party cancels (status 2) a booked order. */
    static Object update_order(Req r) {
        JSONObject order = find(r);
        int user = r.intParam("op_user_id", 0);
        if (user != order.optInt("user_id") && user != order.optInt("ordered_user_id")) {
            throw new Backend.Fail(403, "只有交易双方可以修改订单");
        }
        if (r.intParam("status", 0) != 2) throw new Backend.Fail(400, "订单状态不正确");
        if (order.optInt("order_status") != 1) throw new Backend.Fail(409, "订单已无法取消");
        Store.set(order, "order_status", 2);
        Store.set(order, "canceled_id", user);
        Store.set(order, "canceled_reason", r.param("cancle_reason") == null ? "" : r.param("cancle_reason"));
        notifyParties(order);
        return Store.row();
    }

    /**
     * The app's Order shape of an orders row: its fields, order_id, and the item's (title, desc,
     * price, image_url_list) and the swapped item's (ex_prd_name, ex_prd_price, ex_prd_des, ex_img).
     */
    static JSONObject order(JSONObject row) {
        JSONObject order = new JSONObject();
        for (Iterator<String> names = row.keys(); names.hasNext(); ) {
            String name = names.next();
            Store.set(order, name, row.opt(name));
        }
        Store.set(order, "order_id", row.has("id") ? String.valueOf(row.optInt("id")) : "");
        JSONObject item = Store.items.get(row.optInt("product_id")), swapped = Store.items.get(row.optInt("ex_prd_id"));
        if (item == null) item = new JSONObject();
        if (!row.has("id")) Store.set(order, "user_id", item.optInt("user_id"));
        Store.set(order, "title", item.optString("title"));
        Store.set(order, "desc", item.optString("desc"));
        Store.set(order, "price", item.optDouble("price", 0));
        Store.set(order, "image_url_list", item.optString("image_url_list"));
        Store.set(order, "ex_prd_name", swapped == null ? "" : swapped.optString("title"));
        Store.set(order, "ex_prd_price", swapped == null ? 0 : swapped.optDouble("price", 0));
        Store.set(order, "ex_prd_des", swapped == null ? "" : swapped.optString("desc"));
        Store.set(order, "ex_img", swapped == null ? "" : swapped.optString("image_url_list"));
        return order;
    }

    private static JSONObject find(Req r) {
        JSONObject order = Store.orders.get(r.intParam("order_id", 0));
        if (order == null) throw new Backend.Fail(404, "订单不存在");
        return order;
    }

    /** A messages row (system notice of the order) for each party. */
    static void notifyParties(JSONObject order) {
        for (String party : new String[]{"user_id", "ordered_user_id"}) {
            Store.messages.add(Store.row("user_id", order.optInt(party), "type", 1, "order_id", order.optInt("id"),
                    "save_time", Store.now()));
        }
    }
}
