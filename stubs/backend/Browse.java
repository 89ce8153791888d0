package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Part of the stand-in backend (see Backend): the browsing lists. The home sell and buy lists with
 * their range, category, sort and flag filters, the keyword search, and the lists of what the
 * users one follows have published; all paged by Backend.page.
 *
 * Store.items (idle items) and Store.buys (buy requests) rows carry the goods fields of the app's
 * list shape (user_id = owner, title, desc, price, pre_price, cate_id, s_cate_id, rolex,
 * is_change_price, is_replace, recomm_flag, target_title, target_desc, image_url_list, longitude,
 * latitude, save_time, delete_flag: 1 or absent = still listed); goods() adds the owner's name,
 * icon, school, grade and city, the reply and collect counts and the distance.
 */
final class Browse {
    private static final String[] TEXT = {"title", "desc", "target_title", "target_desc", "image_url_list", "save_time"};

    /** PRODUCT_LIST: idle items by range, category, sort and the recommend/replace/change-price/quality filters. */
    static Object product_list(Req r) {
        List<JSONObject> rows = listed(r, Store.items);
        rows.removeIf(i -> r.intParam("show_recomm", -1) == 1 && i.optInt("recomm_flag") == 0
                || r.intParam("show_replace", -1) == 1 && i.optInt("is_replace") != 1
                || r.intParam("show_change_price", -1) == 1 && i.optInt("is_change_price") != 1
                || r.intParam("rolex", -1) != -1 && i.optInt("rolex", -1) != r.intParam("rolex", -1));
        return page(r, rows, 0);
    }

    /** BUY_LIST: buy requests by range, category and sort. */
    static Object buy_list(Req r) {
        return page(r, listed(r, Store.buys), 1);
    }

    /** SEARCH: idle items (query_type 0) or buy requests (1) by range whose title or description holds the keyword. */
    static Object search(Req r) {
        String query = String.valueOf(r.param("query") == null ? "" : r.param("query")).trim().toLowerCase(Locale.ROOT);
        List<JSONObject> rows = listed(r, r.intParam("query_type", 0) == 1 ? Store.buys : Store.items);
        rows.removeIf(i -> !(i.optString("title") + "\n" + i.optString("desc")).toLowerCase(Locale.ROOT).contains(query));
        return page(r, rows, r.intParam("query_type", 0) == 1 ? 1 : 0);
    }

    /** FOCUS_PRODUCT_LIST: idle items of the users user_id follows, newest first. */
    static Object focus_product_list(Req r) {
        return page(r, followed(r, Store.items), 0);
    }

    /** FOCUS_BUY_LIST: buy requests of the users user_id follows, newest first. */
    static Object focus_buy_list(Req r) {
        return page(r, followed(r, Store.buys), 1);
    }

    private static List<JSONObject> followed(Req r, Store.Table table) {
        int viewer = r.intParam("user_id", 0);
        if (Store.users.get(viewer) == null) throw new Backend.Fail(401, "请先登录");
        List<JSONObject> rows = table.where(i -> i.optInt("delete_flag", 1) == 1 && !Store.follows.where(
                f -> f.optInt("user_id") == viewer && f.optInt("focus_user_id") == i.optInt("user_id")).isEmpty());
        rows.sort(newest());
        return rows;
    }

    /**
     * The still listed rows of table in the requested range (1 same city, 2 same school as the
     * requesting user, or as the visitor's city and school params; anything else all), category
     * (cate_id, s_cate_id; 0 all) and order (sort_type 0 nearest, unknown places last, 1 price up, 2 price
     * down; else newest first).
     */
    private static List<JSONObject> listed(Req r, Store.Table table) {
        JSONObject viewer = Store.users.get(r.intParam("user_id", 0));
        String city = viewer != null ? viewer.optString("city") : String.valueOf(r.param("city") == null ? "" : r.param("city"));
        String school = viewer != null ? viewer.optString("school") : String.valueOf(r.param("school") == null ? "" : r.param("school"));
        int range = r.intParam("range", 0), cate = r.intParam("cate_id", 0), subCate = r.intParam("s_cate_id", 0);
        List<JSONObject> rows = table.where(i -> {
            JSONObject owner = owner(i);
            return i.optInt("delete_flag", 1) == 1
                    && (cate <= 0 || i.optInt("cate_id") == cate) && (subCate <= 0 || i.optInt("s_cate_id") == subCate)
                    && (range != 1 || !district(city).isEmpty() && district(city).equals(district(owner.optString("city"))))
                    && (range != 2 || !school.isEmpty() && school.equals(owner.optString("school")));
        });
        switch (r.intParam("sort_type", -1)) {
            case 0:
                rows.sort(Comparator.comparingDouble((JSONObject i) -> {
                    double d = distance(i, r);
                    return d > 0 ? d : Double.MAX_VALUE;
                }).thenComparing(newest()));
                break;
            case 1:
                rows.sort(Comparator.comparingDouble(i -> i.optDouble("price", 0)));
                break;
            case 2:
                rows.sort(Comparator.comparingDouble(i -> -i.optDouble("price", 0)));
                break;
            default:
                rows.sort(newest());
        }
        return rows;
    }

    private static Comparator<JSONObject> newest() {
        return Comparator.comparing((JSONObject i) -> i.optString("save_time")).thenComparingInt(i -> i.optInt("id")).reversed();
    }

    /** The last part of a "country/province/district" city, or a located district alone. */
    private static String district(String city) {
        return city.substring(city.lastIndexOf('/') + 1).trim();
    }

    private static JSONObject owner(JSONObject row) {
        JSONObject owner = Store.users.get(row.optInt("user_id"));
        return owner == null ? new JSONObject() : owner;
    }

    private static JSONObject page(Req r, List<JSONObject> rows, int type) {
        JSONObject page = Backend.page(r, rows);
        JSONArray list = page.optJSONArray("data_list"), shaped = new JSONArray();
        for (int k = 0; k < list.length(); k++) shaped.put(goods(list.optJSONObject(k), type, r));
        return Store.set(page, "data_list", shaped);
    }

    /**
     * The list shape of an items (type 0) or buys (type 1) row as the requester (user_id, latitude,
     * longitude params) sees it: the row's fields with product_id and data_id = its id, the
     * owner's user_name, user_icon, school, grade and city, message_num (its replies),
     * collection_num, collection_flag and distance in metres (0 when unknown).
     */
    static JSONObject goods(JSONObject row, int type, Req r) {
        JSONObject goods = new JSONObject();
        for (Iterator<String> k = row.keys(); k.hasNext(); ) {
            String name = k.next();
            Store.set(goods, name, row.opt(name));
        }
        int id = row.optInt("id"), viewer = r.intParam("user_id", 0);
        JSONObject owner = owner(row);
        for (String k : TEXT) Store.set(goods, k, row.optString(k));
        for (String k : new String[]{"school", "grade", "city"}) Store.set(goods, k, owner.optString(k));
        Store.set(goods, "user_name", owner.optString("user_name"));
        Store.set(goods, "user_icon", owner.optString("icon"));
        Store.set(goods, "product_id", id);
        Store.set(goods, "data_id", id);
        Store.set(goods, "delete_flag", row.optInt("delete_flag", 1));
        Store.set(goods, "message_num", Store.replies.where(p -> p.optInt("reply_type") == type && p.optInt("object_id") == id).size());
        List<JSONObject> collects = Store.collects.where(c -> c.optInt("type") == type && c.optInt("object_id") == id);
        Store.set(goods, "collection_num", collects.size());
        Store.set(goods, "collection_flag", collects.stream().anyMatch(c -> viewer != 0 && c.optInt("user_id") == viewer) ? 1 : 0);
        Store.set(goods, "distance", (int) Math.round(distance(row, r)));
        return goods;
    }

    /** Metres between the row's coordinates and the requester's latitude/longitude params; 0 when either is unknown. */
    private static double distance(JSONObject row, Req r) {
        double lat = r.doubleParam("latitude", 0), lng = r.doubleParam("longitude", 0);
        double rowLat = row.optDouble("latitude", 0), rowLng = row.optDouble("longitude", 0);
        if (lat == 0 && lng == 0 || rowLat == 0 && rowLng == 0 || Double.isNaN(rowLat) || Double.isNaN(rowLng)) return 0;
        double dLat = Math.toRadians(rowLat - lat), dLng = Math.toRadians(rowLng - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(rowLat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
