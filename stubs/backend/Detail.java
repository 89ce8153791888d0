package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Part of the stand-in backend (see Backend): one idle item or buy request with its replies, as
 * the detail screen shows it, and what a viewer does on it (reply, collect, report).
 *
 * Rows: items / buys as published (user_id = owner; delete_flag 1 or absent = still available;
 * access_count counts the detail views); replies {reply_user_id, replied_user_id?,
 * replied_user_name?, reply_type 0 item / 1 buy, object_id, content, reply_time}; collects
 * {user_id, object_id, type 0 item / 1 buy}; complains {user_id?, complain_type, object_id,
 * content, save_time}.
 */
final class Detail {
    /** PRODUCT_DETAIL: the idle item product_id, seen by user_id from longitude/latitude. */
    static Object product_detail(Req r) {
        return detail(r, 0, r.intParam("product_id", 0));
    }

    /** BUY_DETAIL: the buy request buy_id (its id given back as product_id). */
    static Object buy_detail(Req r) {
        return detail(r, 1, r.intParam("buy_id", 0));
    }

    /** REPLY: a reply on the object by reply_user_id, to its owner or to replied_user_id. */
    static Object reply(Req r) {
        int type = r.intParam("reply_type", 0), user = r.intParam("reply_user_id", 0);
        object(type, r.intParam("object_id", 0));
        if (!Store.users.containsKey(user)) throw new Backend.Fail(401, "请先登录");
        JSONObject reply = Store.row("reply_user_id", user, "reply_type", type, "object_id", r.intParam("object_id", 0),
                "content", r.param("content") == null ? "" : r.param("content"), "reply_time", Store.now());
        if (r.param("replied_user_id") != null) {
            Store.set(reply, "replied_user_id", r.intParam("replied_user_id", 0));
            Store.set(reply, "replied_user_name", String.valueOf(r.param("replied_user_name")));
        }
        return Store.row("reply_id", Store.replies.add(reply).optInt("id"));
    }

    /** COLLECT: op_type 0 collects the object for user_id, 1 lets it go; one's own is refused. */
    static Object collect(Req r) {
        int type = r.intParam("collect_type", 0), id = r.intParam("object_id", 0), user = r.intParam("user_id", 0);
        JSONObject object = object(type, id);
        if (!Store.users.containsKey(user)) throw new Backend.Fail(401, "请先登录");
        if (object.optInt("user_id") == user) throw new Backend.Fail(403, "不能收藏自己发布的信息");
        Iterator<JSONObject> rows = Store.collects.values().iterator();
        while (rows.hasNext()) {
            JSONObject c = rows.next();
            if (c.optInt("user_id") == user && c.optInt("object_id") == id && c.optInt("type") == type) rows.remove();
        }
        if (r.intParam("op_type", 0) == 0) Store.collects.add(Store.row("user_id", user, "object_id", id, "type", type));
        return Store.row();
    }

    /** COMPLAIN: a report on the object, kept for the operators. */
    static Object complain(Req r) {
        int type = r.intParam("complain_type", 0);
        object(type, r.intParam("object_id", 0));
        if (r.param("content") == null || r.param("content").trim().isEmpty()) throw new Backend.Fail(400, "请填写举报理由");
        JSONObject row = Store.row("complain_type", type, "object_id", r.intParam("object_id", 0), "content", r.param("content"),
                "save_time", Store.now());
        if (r.param("user_id") != null) Store.set(row, "user_id", r.intParam("user_id", 0));
        Store.complains.add(row);
        return Store.row();
    }

    private static JSONObject object(int type, int id) {
        JSONObject object = (type == 1 ? Store.buys : Store.items).get(id);
        if (object == null) throw new Backend.Fail(404, type == 1 ? "求购信息不存在" : "物品不存在");
        return object;
    }

    /** The goods detail shape (api.md §3.3): the list shape (Browse.goods) with the replies; one more view. */
    private static JSONObject detail(Req r, int type, int id) {
        JSONObject row = object(type, id);
        Store.set(row, "access_count", row.optInt("access_count") + 1);
        JSONArray replies = new JSONArray();
        for (JSONObject x : Store.replies.where(x -> x.optInt("reply_type") == type && x.optInt("object_id") == id)) {
            JSONObject author = Store.users.get(x.optInt("reply_user_id"));
            replies.put(Store.row("reply_id", x.optInt("id"), "reply_user_id", x.optInt("reply_user_id"),
                    "reply_user_name", author == null ? "" : author.optString("user_name"),
                    "reply_user_icon", author == null ? "" : author.optString("icon"), "reply_time", x.optString("reply_time"),
                    "replied_user_name", x.optString("replied_user_name"), "content", x.optString("content")));
        }
        return Store.set(Browse.goods(row, type, r), "data_list", replies);
    }
}
