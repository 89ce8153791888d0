package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Part of the stand-in backend (see Backend): what the "me" page reaches. The user's own idle
 * items and buy requests (bump, delete), collections, trade counters, profile and avatar edits,
 * the about page and feedback / user reports (Store.reports rows {user_id, reported_id?, content,
 * save_time}).
 */
final class Mine {
    /** The text fields a goods list item must carry as strings. */
    private static final String[] GOODS_TEXT = {"title", "desc", "image_url_list", "target_title", "target_desc", "save_time"};
    /** What USER_EDIT may change, as the profile editor sends it. */
    private static final String[] PROFILE = {"user_name", "signal", "school", "grade", "industry", "city", "birthday", "home", "like_area"};

    /** MY_PRODUCT_LIST: all of the user's idle items, newest (or latest bumped) first. */
    static Object my_product_list(Req r) {
        return all(own(Store.items, 0, r.intParam("user_id", 0)));
    }

    /** MY_BUY_LIST: all of the user's buy requests, newest first. */
    static Object my_buy_list(Req r) {
        return all(own(Store.buys, 1, r.intParam("user_id", 0)));
    }

    /** IMPROVE_PRODUCT: bumps an idle item (type 1) or buy request (type 2) to now. */
    static Object improve_product(Req r) {
        Store.set(object(r), "save_time", Store.now());
        return Store.row();
    }

    /** DELETE_OBJECTS: the owner deletes an idle item (type 1) or buy request (type 2), with its collects. */
    static Object delete_objects(Req r) {
        JSONObject row = object(r);
        if (row.optInt("user_id") != r.intParam("op_user_id", 0)) throw new Backend.Fail(403, "只能删除自己发布的信息");
        (r.intParam("type", 1) == 1 ? Store.items : Store.buys).remove(row.optInt("id"));
        int kind = r.intParam("type", 1) - 1;
        Store.collects.values().removeIf(c -> c.optInt("type") == kind && c.optInt("object_id") == row.optInt("id"));
        return Store.row();
    }

    /** MY_COLLECT_LIST: the idle items (query_type 0) or buy requests (1) the user collected, a page of them. */
    static Object my_collect_list(Req r) {
        int user = r.intParam("user_id", 0), type = r.intParam("query_type", 0);
        Store.Table table = type == 0 ? Store.items : Store.buys;
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : Store.collects.where(c -> c.optInt("user_id") == user && c.optInt("type") == type)) {
            JSONObject row = table.get(c.optInt("object_id"));
            if (row != null) rows.add(0, goods(row, type, user));
        }
        return Backend.page(r, rows);
    }

    /** MY_ORDER_LIST: the user's orders as buyer (type 1) or seller (type 2), newest first; cancelled ones left out. */
    static Object my_order_list(Req r) {
        int user = r.intParam("user_id", 0);
        String party = r.intParam("type", 1) == 1 ? "ordered_user_id" : "user_id";
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : Store.orders.where(o -> o.optInt(party) == user && o.optInt("order_status") != 2)) rows.add(0, Trade.order(o));
        return Backend.page(r, rows);
    }

    /**
     * COMPLETE_ORDER: a party confirms a booked order is done. The first confirmation is kept in
     * order_complete_ids and the order stays booked (1); the other party's completes it (3), with a
     * message to each.
     */
    static Object complete_order(Req r) {
        JSONObject order = order(r.intParam("order_id", 0));
        int user = r.intParam("op_user_id", 0);
        if (user != order.optInt(r.intParam("is_saller", 0) == 1 ? "user_id" : "ordered_user_id")) throw new Backend.Fail(403, "只有交易双方可以完成订单");
        if (order.optInt("order_status") != 1) throw new Backend.Fail(409, "订单已取消或已完成");
        String confirmed = order.optString("order_complete_ids");
        if (!confirmed.isEmpty() && !confirmed.equals(String.valueOf(user))) {
            Store.set(order, "order_status", 3);
            Trade.notifyParties(order);
        }
        Store.set(order, "order_complete_ids", confirmed.isEmpty() ? String.valueOf(user) : confirmed);
        return Store.row("order_status", order.optInt("order_status"));
    }

    /**
     * ORDER_REPLY: the buyer rates the seller of a completed order, once; the order is then
     * commented (4). The form sends 1 good, 2 medium, 3 bad; appraisals keep it as the lists show
     * it: 1 bad, 2 medium, 3 good.
     */
    static Object order_reply(Req r) {
        JSONObject order = order(r.intParam("order_id", 0));
        int level = r.intParam("reply_level", 0);
        if (r.intParam("reply_user_id", 0) != order.optInt("ordered_user_id")) throw new Backend.Fail(403, "只有买家可以评论卖家");
        if (order.optInt("order_status") != 3) throw new Backend.Fail(409, "交易完成后才能评论");
        if (level < 1 || level > 3) throw new Backend.Fail(400, "评论等级不正确");
        if (r.param("reply_content") == null || r.param("reply_content").trim().isEmpty()) throw new Backend.Fail(400, "评论内容不能为空");
        Store.appraisals.add(Store.row("user_id", order.optInt("user_id"), "reply_user_id", order.optInt("ordered_user_id"),
                "order_id", order.optInt("id"), "reply_level", 4 - level, "reply_content", r.param("reply_content"), "reply_time", Store.now()));
        Store.set(order, "order_status", 4);
        return Store.row();
    }

    /** MY_ORDER_REPLY_LIST: the appraisals the user gave (type 1) or received (type 2), each with its order, a page of them. */
    static Object my_order_reply_list(Req r) {
        int user = r.intParam("user_id", 0);
        String who = r.intParam("type", 1) == 1 ? "reply_user_id" : "user_id";
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : Store.appraisals.where(a -> a.optInt(who) == user)) {
            JSONObject item = Trade.order(order(a.optInt("order_id")));
            for (String k : new String[] {"reply_level", "reply_content", "reply_time"}) Store.set(item, k, a.opt(k));
            rows.add(0, Store.set(item, "reply_id", a.optInt("id")));
        }
        return Backend.page(r, rows);
    }

    /** DELETE_ORDER_REPLY: the author deletes their appraisal of the order order_reply_id (the app sends the order's id). */
    static Object delete_order_reply(Req r) {
        int user = r.intParam("op_user_id", 0), order = r.intParam("order_reply_id", 0);
        if (!Store.appraisals.values().removeIf(a -> a.optInt("order_id") == order && a.optInt("reply_user_id") == user)) {
            throw new Backend.Fail(404, "评论不存在");
        }
        return Store.row();
    }

    /**
     * GET_TRADE_DATA: the user's counters (as the user shape has them) and the "me" page's own rows:
     * idle items, buy requests (the app's "sale" requests), booked orders as buyer and as seller,
     * collections, appraisals given.
     */
    static Object get_trade_data(Req r) {
        int id = r.intParam("user_id", 0);
        JSONObject u = Store.users.get(id);
        if (u == null) throw new Backend.Fail(404, "用户不存在");
        JSONObject data = Accounts.user(u, 0);
        Store.set(data, "products_num", Store.items.where(i -> i.optInt("user_id") == id).size());
        Store.set(data, "sales_num", Store.buys.where(b -> b.optInt("user_id") == id).size());
        Store.set(data, "buy_order_ongoing_num", Store.orders.where(o -> o.optInt("ordered_user_id") == id && o.optInt("order_status") == 1).size());
        Store.set(data, "sale_order_ongoing_num", Store.orders.where(o -> o.optInt("user_id") == id && o.optInt("order_status") == 1).size());
        Store.set(data, "store_num", Store.collects.where(c -> c.optInt("user_id") == id).size());
        Store.set(data, "reply_other_num", Store.appraisals.where(a -> a.optInt("reply_user_id") == id).size());
        return data;
    }

    /** USER_EDIT: the avatar (file icon) or the profile fields sent; answers the user with its icon. */
    static Object user_edit(Req r) {
        JSONObject u = Store.users.get(r.intParam("user_id", 0));
        if (u == null) throw new Backend.Fail(404, "用户不存在");
        if (r.param("user_name") != null && r.param("user_name").trim().isEmpty()) throw new Backend.Fail(400, "昵称不能为空");
        for (String k : PROFILE) if (r.param(k) != null) Store.set(u, k, r.param(k));
        if (r.param("user_type") != null) Store.set(u, "user_type", r.intParam("user_type", 0));
        if (r.param("sex") != null) Store.set(u, "sex", r.intParam("sex", 0));
        String icon = r.upload("icon");
        if (icon != null) Store.set(u, "icon", icon);
        return Accounts.user(u, 0);
    }

    /** ABOUT_US: the about page, as HTML. */
    static Object about_us(Req r) {
        return "<h3>关于我们</h3><p>校园易物：闲置转让、求购与以物换物，在同校同城之间。</p>";
    }

    /** REPORT_USER: a report on reported_id, or without it feedback on the app, from a known user. */
    static Object report_user(Req r) {
        int user = r.intParam("user_id", 0), reported = r.intParam("reported_id", 0);
        if (!Store.users.containsKey(user)) throw new Backend.Fail(404, "用户不存在");
        if (r.param("content") == null || r.param("content").trim().isEmpty()) throw new Backend.Fail(400, "内容不能为空");
        if (r.param("reported_id") != null && !Store.users.containsKey(reported)) throw new Backend.Fail(404, "被举报的用户不存在");
        if (reported == user) throw new Backend.Fail(400, "不能举报自己");
        JSONObject report = Store.row("user_id", user, "content", r.param("content"), "save_time", Store.now());
        if (r.param("reported_id") != null) Store.set(report, "reported_id", reported);
        Store.reports.add(report);
        return Store.row();
    }

    /**
     * A goods list item (api.md §3.2) from an items (type 0) or buys (type 1) row: the row's fields
     * with the publisher, the reply and collect counts and whether viewer collected it.
     */
    static JSONObject goods(JSONObject row, int type, int viewer) {
        JSONObject g = new JSONObject();
        for (Iterator<String> k = row.keys(); k.hasNext(); ) {
            String name = k.next();
            Store.set(g, name, row.opt(name));
        }
        int id = row.optInt("id");
        JSONObject owner = Store.users.get(row.optInt("user_id"));
        Store.set(g, "product_id", id);
        Store.set(g, "delete_flag", row.optInt("delete_flag", 1));
        for (String k : GOODS_TEXT) Store.set(g, k, row.optString(k));
        Store.set(g, "user_name", owner == null ? "" : owner.optString("user_name"));
        Store.set(g, "user_icon", owner == null ? "" : owner.optString("icon"));
        for (String k : new String[] {"school", "grade", "city"}) Store.set(g, k, owner == null ? "" : owner.optString(k));
        Store.set(g, "message_num", Store.replies.where(x -> x.optInt("reply_type") == type && x.optInt("object_id") == id).size());
        List<JSONObject> collects = Store.collects.where(c -> c.optInt("type") == type && c.optInt("object_id") == id);
        Store.set(g, "collection_num", collects.size());
        Store.set(g, "collection_flag", collects.stream().anyMatch(c -> c.optInt("user_id") == viewer) ? 1 : 0);
        return g;
    }

    /** The owner's rows of table as goods, latest save_time first. */
    private static List<JSONObject> own(Store.Table table, int type, int user) {
        List<JSONObject> rows = table.where(x -> x.optInt("user_id") == user);
        rows.sort(Comparator.comparing((JSONObject x) -> x.optString("save_time")).reversed());
        rows.replaceAll(x -> goods(x, type, user));
        return rows;
    }

    /** The page envelope holding every row, for the lists the app asks for whole. */
    private static JSONObject all(List<JSONObject> rows) {
        return Store.row("page_num", 1, "page_size", rows.size(), "page_count", 1, "count", rows.size(), "data_list", new JSONArray(rows));
    }

    private static JSONObject order(int id) {
        JSONObject order = Store.orders.get(id);
        if (order == null) throw new Backend.Fail(404, "订单不存在");
        return order;
    }

    /** The idle item (type 1) or buy request (type 2) obj_id. */
    private static JSONObject object(Req r) {
        JSONObject row = (r.intParam("type", 1) == 1 ? Store.items : Store.buys).get(r.intParam("obj_id", 0));
        if (row == null) throw new Backend.Fail(404, "信息不存在或已删除");
        return row;
    }
}
