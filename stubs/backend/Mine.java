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
        return all(own(Store.items, 0, r.i("user_id", 0)));
    }

    /** MY_BUY_LIST: all of the user's buy requests, newest first. */
    static Object my_buy_list(Req r) {
        return all(own(Store.buys, 1, r.i("user_id", 0)));
    }

    /** IMPROVE_PRODUCT: bumps an idle item (type 1) or buy request (type 2) to now. */
    static Object improve_product(Req r) {
        Store.set(object(r), "save_time", Store.now());
        return Store.row();
    }

    /** DELETE_OBJECTS: the owner deletes an idle item (type 1) or buy request (type 2), with its collects. */
    static Object delete_objects(Req r) {
        JSONObject row = object(r);
        if (row.optInt("user_id") != r.i("op_user_id", 0)) throw new Backend.Fail(403, "只能删除自己发布的信息");
        (r.i("type", 1) == 1 ? Store.items : Store.buys).remove(row.optInt("id"));
        int kind = r.i("type", 1) - 1;
        Store.collects.values().removeIf(c -> c.optInt("type") == kind && c.optInt("object_id") == row.optInt("id"));
        return Store.row();
    }

    /** MY_COLLECT_LIST: the idle items (query_type 0) or buy requests (1) the user collected, a page of them. */
    static Object my_collect_list(Req r) {
        int user = r.i("user_id", 0), type = r.i("query_type", 0);
        Store.Table table = type == 0 ? Store.items : Store.buys;
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : Store.collects.where(c -> c.optInt("user_id") == user && c.optInt("type") == type)) {
            JSONObject row = table.get(c.optInt("object_id"));
            if (row != null) rows.add(0, goods(row, type, user));
        }
        return Backend.page(r, rows);
    }

    /**
     * GET_TRADE_DATA: the user's counters (as the user shape has them) and the "me" page's own:
     * idle items, completed sales, booked orders as buyer and seller, collections, appraisals given.
     */
    static Object get_trade_data(Req r) {
        int id = r.i("user_id", 0);
        JSONObject u = Store.users.get(id);
        if (u == null) throw new Backend.Fail(404, "用户不存在");
        JSONObject data = Accounts.user(u, 0);
        Store.set(data, "products_num", Store.items.where(i -> i.optInt("user_id") == id).size());
        Store.set(data, "sales_num", Store.orders.where(o -> o.optInt("user_id") == id && o.optInt("order_status") >= 3).size());
        Store.set(data, "buy_order_ongoing_num", Store.orders.where(o -> o.optInt("ordered_user_id") == id && o.optInt("order_status") == 1).size());
        Store.set(data, "sale_order_ongoing_num", Store.orders.where(o -> o.optInt("user_id") == id && o.optInt("order_status") == 1).size());
        Store.set(data, "store_num", Store.collects.where(c -> c.optInt("user_id") == id).size());
        Store.set(data, "reply_other_num", Store.appraisals.where(a -> a.optInt("reply_user_id") == id).size());
        return data;
    }

    /** USER_EDIT: the avatar (file icon) or the profile fields sent; answers the user with its icon. */
    static Object user_edit(Req r) {
        JSONObject u = Store.users.get(r.i("user_id", 0));
        if (u == null) throw new Backend.Fail(404, "用户不存在");
        if (r.s("user_name") != null && r.s("user_name").trim().isEmpty()) throw new Backend.Fail(400, "昵称不能为空");
        for (String k : PROFILE) if (r.s(k) != null) Store.set(u, k, r.s(k));
        if (r.s("user_type") != null) Store.set(u, "user_type", r.i("user_type", 0));
        if (r.s("sex") != null) Store.set(u, "sex", r.i("sex", 0));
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
        int user = r.i("user_id", 0), reported = r.i("reported_id", 0);
        if (!Store.users.containsKey(user)) throw new Backend.Fail(404, "用户不存在");
        if (r.s("content") == null || r.s("content").trim().isEmpty()) throw new Backend.Fail(400, "内容不能为空");
        if (r.s("reported_id") != null && !Store.users.containsKey(reported)) throw new Backend.Fail(404, "被举报的用户不存在");
        if (reported == user) throw new Backend.Fail(400, "不能举报自己");
        JSONObject report = Store.row("user_id", user, "content", r.s("content"), "save_time", Store.now());
        if (r.s("reported_id") != null) Store.set(report, "reported_id", reported);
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

    /** The idle item (type 1) or buy request (type 2) obj_id. */
    private static JSONObject object(Req r) {
        JSONObject row = (r.i("type", 1) == 1 ? Store.items : Store.buys).get(r.i("obj_id", 0));
        if (row == null) throw new Backend.Fail(404, "信息不存在或已删除");
        return row;
    }
}
