/*
 * Answers start-up queries by scanning Store tables. Group membership is found in each group's
 * comma list of ids, and unread counts compare time strings with the app's last query times.
 * Saving a token replaces any row that holds the same token.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * Part of the stand-in backend (see Backend): what the main screen asks at start for a logged-in
 * user (chat groups, notification counters) and the push token of the device. Rows it reads:
 * groups {group_id, user_id "7,12", user_name "a,b", user_icon "u1,u2", product_name, product_img};
 * replies {reply_user_id, replied_user_id?, reply_type 0 item / 1 buy, object_id, reply_time};
 * follows {user_id, focus_user_id, follow_time}; messages {user_id?, save_time} (a message without
 * user_id is for everyone and counts for nobody); tokens {token, user_id?, token_type}.
 */
final class Startup {
    /** GET_GROUP_LIST: the chat groups the user is a member of. */
    static Object get_group_list(Req r) {
        JSONArray list = new JSONArray();
        for (JSONObject g : Store.groups.values()) {
            if (Arrays.asList(g.optString("user_id").split(",")).contains(r.param("user_id"))) list.put(g);
        }
        return Store.row("data_list", list);
    }

    /**
     * UNREAD_MSG_COUNT: replies to the user (to one of theirs, or on their item or buy request),
     * their own messages and their new fans, each since the query time the app last listed it ("" =
     * never: all count).
     */
    static Object unread_msg_count(Req r) {
        int user = r.intParam("user_id", 0);
        List<JSONObject> replies = Store.replies.where(x -> x.optInt("reply_user_id") != user
                && after(x, "reply_time", r, "last_reply_query_time")
                && (x.has("replied_user_id") ? x.optInt("replied_user_id") : owner(x)) == user);
        List<JSONObject> messages = Store.messages.where(x -> x.has("user_id") && x.optInt("user_id") == user
                && after(x, "save_time", r, "last_system_query_time"));
        List<JSONObject> fans = Store.follows.where(x -> x.optInt("focus_user_id") == user
                && after(x, "follow_time", r, "last_fans_query_time"));
        return Store.row("reply_notification_count", replies.size(), "system_notification_count", messages.size(),
                "fans_notification_count", fans.size());
    }

    private static boolean after(JSONObject row, String time, Req r, String since) {
        return row.optString(time).compareTo(r.param(since) == null ? "" : r.param(since)) > 0;
    }

    static int owner(JSONObject reply) {
        JSONObject object = (reply.optInt("reply_type") == 1 ? Store.buys : Store.items).get(reply.optInt("object_id"));
        return object == null ? 0 : object.optInt("user_id");
    }

    /** SAVE_TOKEN: the device's push token, with the user signed in on it (if any) as the latest. */
    static Object save_token(Req r) {
        if (r.param("token") == null || r.param("token").isEmpty()) throw new Backend.Fail(400, "缺少推送令牌");
        for (JSONObject old : Store.tokens.where(x -> x.optString("token").equals(r.param("token")))) {
            Store.tokens.remove(old.optInt("id"));
        }
        Store.tokens.add(Store.row("token", r.param("token"), "user_id", r.intParam("user_id", 0), "token_type", r.intParam("token_type", 0)));
        return Store.row();
    }
}
