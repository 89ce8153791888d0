/*
 * Answers the geocode and WeChat OAuth calls from memory: the nearest of six fixed places, and
 * wechat rows that the profile call matches by token and openid.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the stand-in backend (see Backend): the outside hosts the app fetches from, at the same
 * base URL: Google's reverse geocode (nearest place of a small table) and WeChat's OAuth calls
 * (an access token for a code, the account's profile for a token).
 */
final class Outside {
    /** Country, city (Google's locality), district (sublocality), latitude, longitude. */
    private static final Object[][] PLACES = {
            {"中国", "北京市", "海淀区", 39.959, 116.298}, {"中国", "上海市", "杨浦区", 31.299, 121.503},
            {"中国", "广州市", "天河区", 23.125, 113.361}, {"中国", "武汉市", "洪山区", 30.505, 114.397},
            {"中国", "南京市", "鼓楼区", 32.066, 118.770}, {"中国", "成都市", "武侯区", 30.642, 104.043}};

    /** /maps/api/geocode/json?latlng=lat,lng: the nearest place's address components. */
    static Object maps_api_geocode_json(Req r) {
        // Google's reverse geocode needs a key parameter; this stub ignores any key.
        String[] latlng = String.valueOf(r.param("latlng")).split(",");
        if (latlng.length != 2) throw new Backend.Fail(400, "INVALID_REQUEST");
        double lat = Double.parseDouble(latlng[0]), lng = Double.parseDouble(latlng[1]);
        Object[] best = PLACES[0];
        for (Object[] p : PLACES) if (dist(p, lat, lng) < dist(best, lat, lng)) best = p;
        JSONArray parts = new JSONArray()
                .put(part(best[2], "sublocality_level_1", "sublocality", "political"))
                .put(part(best[1], "locality", "political"))
                .put(part(best[0], "country", "political"));
        return Store.row("status", "OK", "results", new JSONArray().put(Store.row("address_components", parts)));
    }

    private static double dist(Object[] p, double lat, double lng) {
        double dLat = (Double) p[3] - lat, dLng = ((Double) p[4] - lng) * Math.cos(Math.toRadians(lat));
        return dLat * dLat + dLng * dLng;
    }

    private static JSONObject part(Object name, String... types) {
        return Store.row("long_name", name, "short_name", name, "types", new JSONArray(java.util.Arrays.asList(types)));
    }

    /** /sns/oauth2/access_token?code=: a new token for the account the code names (a new account for a new code). */
    static Object sns_oauth2_access_token(Req r) {
        // WeChat's token call also needs appid, secret and grant_type and takes a code only once;
        // this stub reads only code and gives the same code a fresh token every time.
        String code = r.param("code");
        if (code == null || code.isEmpty()) throw new Backend.Fail(400, "invalid code");
        JSONObject account = Store.wechat.where(a -> code.equals(a.optString("code"))).stream().findFirst()
                .orElseGet(() -> Store.wechat.add(Store.row("code", code, "nickname", "微信用户" + (Store.wechat.size() + 1),
                        "sex", 1, "country", "中国", "province", "", "city", "", "headimgurl", "")));
        Store.set(account, "openid", "wx_openid_" + account.optInt("id"));
        Store.set(account, "access_token", "wx_token_" + account.optInt("id") + "_" + System.nanoTime());
        return Store.row("access_token", account.optString("access_token"), "refresh_token", account.optString("access_token") + "_r",
                "expires_in", 7200, "openid", account.optString("openid"), "scope", "snsapi_userinfo");
    }

    /** /sns/userinfo?access_token=&openid=: the profile of the account holding that token. */
    static Object sns_userinfo(Req r) {
        for (JSONObject a : Store.wechat.values()) {
            if (a.optString("access_token").equals(r.param("access_token")) && a.optString("openid").equals(r.param("openid"))) {
                JSONObject info = Store.row("openid", a.optString("openid"));
                for (String k : new String[]{"nickname", "sex", "province", "city", "country", "headimgurl"}) Store.set(info, k, a.opt(k));
                return info;
            }
        }
        throw new Backend.Fail(401, "invalid access_token");
    }
}
