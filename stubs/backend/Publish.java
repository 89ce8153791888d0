/*
 * Creates or updates an item or buy row from the request. A new row gets its owner, time and
 * delete_flag, while a change first checks that the row exists and belongs to the caller. Each
 * listed field is then copied from its parameter or kept, and the image list is rebuilt from the
 * kept http URLs followed by the uploaded parts in numeric order.
 */
package backend;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in backend (see Backend): publishing and editing an idle item or a buy request.
 * The uploaded parts image0, image1, … (numbered over the app's local images, gaps possible) are
 * stored and served back by http URL after the kept remote URLs of img_list.
 *
 * Rows, with the field names of the goods shape (api.md §3.2): items {user_id (owner), title, desc,
 * price, pre_price, cate_id, s_cate_id, rolex, is_change_price, is_replace, target_title,
 * target_desc, target_category, target_range, target_cate_id, target_s_cate_id, image_url_list
 * (comma-joined URLs), longitude, latitude, address, address_display, save_time, delete_flag 1};
 * buys {user_id, title, desc, price, cate_id, s_cate_id, range, image_url_list, longitude, latitude,
 * save_time, delete_flag 1}; a buy request left without images shows the server's qiugou.jpg (the
 * app's edit screen and chat header read image_url_list as never empty). A parameter the app leaves out keeps the row's value ("" / 0 when new).
 */
final class Publish {
    private static final String[] ITEM_TEXT = {"title", "desc", "address", "target_title", "target_desc", "target_category"};
    private static final String[] ITEM_NUMBER = {"price", "pre_price", "longitude", "latitude"};
    private static final String[] ITEM_INT = {"cate_id", "s_cate_id", "rolex", "is_change_price", "is_replace",
            "address_display", "target_range", "target_cate_id", "target_s_cate_id"};
    private static final String[] BUY_TEXT = {"title", "desc"};
    private static final String[] BUY_NUMBER = {"price", "longitude", "latitude"};
    private static final String[] BUY_INT = {"cate_id", "s_cate_id", "range"};

    /** PUBLISH_PRODUCT: a new idle item of user_id. */
    static Object publish_product(Req r) {
        return save(r, Store.items, null, ITEM_TEXT, ITEM_NUMBER, ITEM_INT);
    }

    /** MODIFY_PRODUCT: the owner's idle item product_id, changed. */
    static Object modify_product(Req r) {
        return save(r, Store.items, owned(r, Store.items, r.intParam("product_id", 0)), ITEM_TEXT, ITEM_NUMBER, ITEM_INT);
    }

    /** BUY_INFO: a new buy request of user_id. */
    static Object buy_info(Req r) {
        return save(r, Store.buys, null, BUY_TEXT, BUY_NUMBER, BUY_INT);
    }

    /** MODIFY_SALE: the owner's buy request buy_id, changed. */
    static Object modify_sale(Req r) {
        return save(r, Store.buys, owned(r, Store.buys, r.intParam("buy_id", 0)), BUY_TEXT, BUY_NUMBER, BUY_INT);
    }

    private static JSONObject owned(Req r, Store.Table table, int id) {
        JSONObject row = table.get(id);
        if (row == null) throw new Backend.Fail(404, "信息不存在或已删除");
        if (row.optInt("user_id") != r.intParam("user_id", 0)) throw new Backend.Fail(403, "只能修改自己发布的信息");
        return row;
    }

    private static Object save(Req r, Store.Table table, JSONObject row, String[] text, String[] numbers, String[] ints) {
        int user = r.intParam("user_id", 0);
        if (!Store.users.containsKey(user)) throw new Backend.Fail(401, "请先登录");
        if (row == null) row = Store.row("user_id", user, "save_time", Store.now(), "delete_flag", 1);
        for (String k : text) Store.set(row, k, r.param(k) != null ? r.param(k) : row.optString(k));
        for (String k : numbers) Store.set(row, k, r.doubleParam(k, row.optDouble(k, 0)));
        for (String k : ints) Store.set(row, k, r.intParam(k, row.optInt(k, 0)));
        List<String> images = new ArrayList<>();
        for (String url : String.valueOf(r.param("img_list")).split(",")) if (url.startsWith("http://")) images.add(url);
        List<Integer> parts = new ArrayList<>();
        for (String part : r.files.keySet()) if (part.matches("image\\d+")) parts.add(Integer.valueOf(part.substring(5)));
        parts.sort(null);
        for (int i : parts) images.add(r.upload("image" + i));
        if (images.isEmpty() && table == Store.buys) images.add(Backend.BASE + "/static/upload/qiugou.jpg");
        Store.set(row, "image_url_list", String.join(",", images));
        return Store.row("data_id", table.add(row).optInt("id"));
    }
}
