package backend;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Part of the stand-in backend (see Backend): accounts. Check codes per phone (handed back to the
 * app, which compares them itself; a password reset sends its code back to be checked here),
 * sign-up by phone or WeChat, password and WeChat log-in, password reset, and a user's profile
 * with its counters.
 *
 * Store.users rows keep what REGISTER was sent (id = user_id); the app's RongCloud token is the
 * user id, as the IM stand-in takes it. Store.codes rows: phone, c_code, code (one per phone).
 */
final class Accounts {
    private static final Random random = new Random();
    /** The text fields of the user shape, "" when never set (the app reads some without checks). */
    private static final String[] TEXT = {"user_name", "home", "phone", "weixin_token", "city", "school",
            "department", "grade", "industry", "like_area", "focus_area", "birthday", "icon", "signal"};

    /** GET_CHECK_CODE: a new six-digit code for the phone, replacing the one it had. */
    static Object get_check_code(Req r) {
        String phone = r.param("phone");
        if (phone == null || !phone.trim().matches("\\d{5,15}")) throw new Backend.Fail(400, "手机号码格式不正确");
        Store.codes.values().removeIf(c -> c.optString("phone").equals(phone.trim()));
        String code = String.format("%06d", random.nextInt(1000000));
        Store.codes.add(Store.row("phone", phone.trim(), "c_code", String.valueOf(r.param("c_code")), "code", code));
        return Store.row("check_code", code);
    }

    /** REGISTER: a new account from a phone with a check code and a password, or from a WeChat openid. */
    static Object register(Req r) {
        String name = r.param("user_name"), phone = r.param("phone"), password = r.param("password"), openid = r.param("weixin_token");
        if (name == null || name.trim().isEmpty()) throw new Backend.Fail(400, "用户名不能为空");
        if (openid == null || openid.isEmpty()) {
            if (phone == null || phone.isEmpty()) throw new Backend.Fail(400, "手机号码不能为空");
            if (password == null || password.isEmpty()) throw new Backend.Fail(400, "密码不能为空");
        }
        if (phone != null && !phone.isEmpty()) {
            if (!byPhone(phone).isEmpty()) throw new Backend.Fail(409, "该手机号已注册");
            useCode(phone);
        }
        if (openid != null && !Store.users.where(u -> openid.equals(u.optString("weixin_token"))).isEmpty())
            throw new Backend.Fail(409, "该微信已注册");
        JSONObject user = Store.row("password", password == null ? "" : password, "regist_time", Store.now(),
                "user_type", r.intParam("user_type", 0), "sex", r.intParam("sex", 0));
        for (String k : TEXT) Store.set(user, k, r.param(k) == null ? "" : r.param(k));
        String icon = r.upload("icon");
        if (icon != null) Store.set(user, "icon", icon);
        int id = Store.users.add(user).optInt("id");
        return Store.row("user_id", id, "icon", user.optString("icon"), "rong_cloud_token", String.valueOf(id));
    }

    /** LOGIN: user_name is the user name or the phone; the password must match. */
    static Object login(Req r) {
        String name = String.valueOf(r.param("user_name")).trim(), password = r.param("password");
        for (JSONObject u : Store.users.values()) {
            if ((name.equals(u.optString("user_name")) || name.equals(u.optString("phone")))
                    && !u.optString("password").isEmpty() && u.optString("password").equals(password)) {
                return user(u, 0);
            }
        }
        throw new Backend.Fail(401, "用户名或密码错误");
    }

    /** CHECK_BY_WEIXIN: the account of the openid (is_exist 1), or is_exist 0 with the name sent. */
    static Object check_by_weixin(Req r) {
        String openid = r.param("weixin_token");
        if (openid == null || openid.isEmpty()) throw new Backend.Fail(400, "缺少微信授权");
        for (JSONObject u : Store.users.values()) {
            if (openid.equals(u.optString("weixin_token"))) return Store.set(user(u, 0), "is_exist", 1);
        }
        return Store.row("is_exist", 0, "user_name", String.valueOf(r.param("user_name")), "weixin_token", openid);
    }

    /** MODIFY_PASSWORD: a registered phone with the check code it was sent (check_code) gets the new password. */
    static Object modify_password(Req r) {
        String phone = String.valueOf(r.param("phone")), password = r.param("password"), code = r.param("check_code");
        List<JSONObject> found = byPhone(phone);
        if (found.isEmpty()) throw new Backend.Fail(404, "该手机号未注册");
        if (password == null || password.isEmpty()) throw new Backend.Fail(400, "密码不能为空");
        if (Store.codes.where(c -> c.optString("phone").equals(phone.trim()) && c.optString("code").equals(code)).isEmpty())
            throw new Backend.Fail(400, "验证码输入有误");
        useCode(phone);
        Store.set(found.get(0), "password", password);
        return user(found.get(0), 0);
    }

    /** GET_USERINFO: the target user with counters, and whether current_user_id follows them. */
    static Object get_userinfo(Req r) {
        JSONObject u = Store.users.get(r.intParam("target_user_id", 0));
        if (u == null) throw new Backend.Fail(404, "用户不存在");
        return user(u, r.intParam("current_user_id", 0));
    }

    /**
     * The user shape the app parses (CommonUtils.parseUser), without the password. Counters:
     * follows rows (user_id follows focus_user_id), idle items and buy requests by user_id, and
     * appraisals rows (user_id = the rated user, reply_level as the order list shows it: 1 bad,
     * 2 medium, else good).
     */
    static JSONObject user(JSONObject row, int viewerId) {
        int id = row.optInt("id");
        JSONObject user = Store.row("user_id", id, "rong_cloud_token", String.valueOf(id),
                "user_type", row.optInt("user_type"), "sex", row.optInt("sex"), "regist_time", row.optString("regist_time"),
                "follow_num", Store.follows.where(f -> f.optInt("user_id") == id).size(),
                "fans_num", Store.follows.where(f -> f.optInt("focus_user_id") == id).size(),
                "isfollowed", Store.follows.where(f -> f.optInt("focus_user_id") == id && f.optInt("user_id") == viewerId).isEmpty() ? 0 : 1,
                "sell_num", Store.items.where(i -> i.optInt("user_id") == id).size(),
                "buy_num", Store.buys.where(b -> b.optInt("user_id") == id).size(),
                "bad_num", Store.appraisals.where(a -> a.optInt("user_id") == id && a.optInt("reply_level") == 1).size(),
                "zhong_num", Store.appraisals.where(a -> a.optInt("user_id") == id && a.optInt("reply_level") == 2).size(),
                "zan_num", Store.appraisals.where(a -> a.optInt("user_id") == id && a.optInt("reply_level") != 1 && a.optInt("reply_level") != 2).size());
        for (String k : TEXT) Store.set(user, k, row.optString(k));
        return user;
    }

    private static List<JSONObject> byPhone(String phone) {
        return Store.users.where(u -> phone.trim().equals(u.optString("phone")));
    }

    /** A phone must have been sent a check code; the code is used up. */
    private static void useCode(String phone) {
        Iterator<JSONObject> codes = Store.codes.values().iterator();
        while (codes.hasNext()) {
            if (codes.next().optString("phone").equals(phone.trim())) {
                codes.remove();
                return;
            }
        }
        throw new Backend.Fail(400, "请先获取验证码");
    }
}
