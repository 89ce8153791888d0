package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Comparator;
import java.util.List;

/** Part of the stand-in backend (see Backend): the category tree and the home banners. */
final class Catalogue {
    /** CATE_LIST: every category with its sub-categories in their sort order. */
    static Object cate_list(Req r) {
        JSONArray list = new JSONArray();
        for (JSONObject cate : Store.cates.values()) {
            List<JSONObject> subs = Store.subCates.where(s -> s.optInt("cate_id") == cate.optInt("id"));
            subs.sort(Comparator.comparingInt(s -> s.optInt("sort")));
            JSONArray second = new JSONArray();
            for (JSONObject s : subs) second.put(Store.row("s_id", s.optInt("id"), "s_name", s.optString("name"), "s_sort_Num", s.optInt("sort")));
            list.put(Store.row("id", cate.optInt("id"), "name", cate.optString("name"), "icon", cate.optString("icon"), "second_cate", second));
        }
        return Store.row("data_list", list);
    }

    /** BANNER_LIST: the banners, each a picture and the page it opens. */
    static Object banner_list(Req r) {
        JSONArray list = new JSONArray();
        for (JSONObject b : Store.banners.values()) list.put(Store.row("banner_pic", b.optString("pic"), "banner_url", b.optString("url")));
        return Store.row("data_list", list);
    }
}
