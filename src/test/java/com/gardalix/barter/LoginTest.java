/*
 * Tests both ways of logging in, by password and by WeChat, against the in-process backend whose
 * tables are backend.Store collections filled with Store.row key/value pairs. The password test
 * goes through the empty-phone toast, the wrong-password alert and the right password. It checks
 * the saved current user, the "xingchen" preferences, the account-change broadcast and the forward
 * to the "target" screen. The WeChat test seeds a code and simulates WeChat's reply with
 * answerAsWeChat. A new account goes profile, school, main and is registered, and the same code
 * later logs straight in. Replies from the backend arrive asynchronously, so results are read
 * through Screens.await.
 */
package com.gardalix.barter;

import static com.gardalix.barter.Screens.alert;
import static com.gardalix.barter.Screens.await;
import static com.gardalix.barter.Screens.click;
import static com.gardalix.barter.Screens.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardalix.barter.bean.User;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.SendAuth;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** Password log-in and WeChat log-in, from the login screen through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Application app;
    private UserDao users;

    @Before
    public void loggedOut() {
        app = RuntimeEnvironment.getApplication();
        users = new UserDao(app);
        // The local user table starts empty, so getCurrentUser is null until a login succeeds.
        // This lets the check after the wrong password prove that nothing was saved.
        users.clearUsers();
    }

    @Test
    public void passwordLoginMakesTheCurrentUserAndGoesOnToTheAskedScreen() throws Exception {
        // The backend gives the new row an "id", which is read back here to compare against the
        // saved user.
        int id = Store.users.add(Store.row("user_name", "小林", "phone", "13800138000", "password", "pw123",
                "school", "北京大学", "city", "中国/北京市/海淀区", "user_type", 0, "sex", 1)).optInt("id");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("target", ReleaseBuyActivity.class.getName())).setup().get();
        EditText name = login.findViewById(R.id.username_input), password = login.findViewById(R.id.password_input);

        // With an empty phone field the screen shows a toast and does not send a request.
        click(login, "登录");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        name.setText("13800138000");
        password.setText("wrong");
        click(login, "登录");
        // The wrong-password answer arrives asynchronously and is shown as text in alertWidget
        // rather than as a toast.
        await(() -> login.getString(R.string.invalid_name_and_pwd).equals(alert(login, R.id.alertWidget)));
        assertNull(users.getCurrentUser());

        password.setText("pw123");
        click(login, "登录");
        // peekNextStartedActivity leaves the intent queued, so the line below can still take it.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals(ReleaseBuyActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        User current = users.getCurrentUser();
        assertEquals(id, current.getUser_id());
        assertEquals("pw123", current.getPassword());
        // The chat token saved for this user is the id written as text. For example, id 1 gives
        // "1".
        assertEquals(String.valueOf(id), current.getRong_cloud_token());
        // The user's city from the server row is copied into the "xingchen" preferences.
        assertEquals("中国/北京市/海淀区", login.getSharedPreferences("xingchen", 0).getString("city", null));
        // Logging in announces the account change with a broadcast, which the test finds among
        // everything the application sent.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.gardalix.barter.change_account".equals(i.getAction())));
    }

    @Test
    public void weChatNewcomerRegistersThenComesBackAsAKnownUser() throws Exception {
        String headimg = Backend.BASE + "/static/upload/cate.jpg";
        // The WeChat profile is keyed by the code that answerAsWeChat hands over. Its avatar
        // points at a file the backend serves.
        Store.wechat.add(Store.row("code", "wx-code-1", "nickname", "微信小林", "sex", 2, "country", "中国",
                "province", "北京", "city", "海淀", "headimgurl", headimg));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.weixinLoginView).getVisibility());
        click(login, "微信登录");

        // No user holds this account's openid yet, so the entry screen sends the newcomer to
        // profile completion instead of logging in.
        Activity entry = answerAsWeChat("wx-code-1");
        await(() -> shadowOf(entry).peekNextStartedActivity() != null);
        Intent toProfile = shadowOf(entry).getNextStartedActivity();
        assertEquals(ImproveProfileActivity.class.getName(), toProfile.getComponent().getClassName());
        // The newcomer is carried as a serializable extra. It already holds the WeChat nickname,
        // the avatar URL and a non-empty openid in weixin_token.
        User newcomer = (User) toProfile.getSerializableExtra("user");
        assertEquals("微信小林", newcomer.getUser_name());
        assertEquals(headimg, newcomer.getIcon());
        String openid = newcomer.getWeixin_token();
        assertTrue(openid.length() > 0);

        // The profile steps, then REGISTER with the openid and the WeChat avatar's URL.
        ImproveProfileActivity profile = Robolectric.buildActivity(ImproveProfileActivity.class, toProfile).setup().get();
        assertEquals("微信小林", ((EditText) profile.findViewById(R.id.user_name)).getText().toString());
        // The WeChat sex value 2 is shown as "女".
        assertEquals("女", ((TextView) profile.findViewById(R.id.gender)).getText().toString());
        click(profile, "下一步");
        ImproveUniversityActivity school = Robolectric.buildActivity(ImproveUniversityActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        click(school, "学校");
        Intent toSchools = shadowOf(school).getNextStartedActivity();
        Activity schools = Robolectric.buildActivity(UniversityListActivity.class, toSchools).setup().get();
        ((EditText) schools.findViewById(R.id.search_input)).setText("复旦");
        pick(RegisterTest.list(schools, R.id.list), "复旦大学");
        // Robolectric does not pass results between separately built activities, so the school
        // list's result is delivered to the school screen by hand.
        shadowOf(school).receiveResult(toSchools, shadowOf(schools).getResultCode(), shadowOf(schools).getResultIntent());
        // The school screen then starts one more screen for a result, and that result is answered
        // as cancelled.
        shadowOf(school).receiveResult(shadowOf(school).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        click(school, "完成");
        await(() -> shadowOf(school).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(school).getNextStartedActivity().getComponent().getClassName());
        // Takes the first row of the users table. The check at the end that the table holds
        // exactly one row shows that this is the registered newcomer.
        JSONObject row = Store.users.values().iterator().next();
        assertEquals(openid, row.optString("weixin_token"));
        assertEquals(headimg, row.optString("icon"));
        // The sex shown from WeChat's value 2 is stored on the server as 1.
        assertEquals(1, row.optInt("sex"));
        assertEquals(row.optInt("id"), users.getCurrentUser().getUser_id());

        // Next time the same WeChat account logs straight in.
        users.clearUsers();
        Activity again = answerAsWeChat("wx-code-1");
        await(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals(row.optInt("id"), users.getCurrentUser().getUser_id());
        // Logging in copies the school chosen at registration into the "xingchen" preferences, and
        // no second server row is created.
        assertEquals("复旦大学", again.getSharedPreferences("xingchen", 0).getString("university", null));
        assertEquals(1, Store.users.size());
    }

    /** What the WeChat app does after the user agrees: it opens WXEntryActivity with the answer. */
    private Activity answerAsWeChat(String code) {
        // errCode 0 marks the response as a successful authorization. The code is carried in the
        // token field, the same field the entry screen reads.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.token = code;
        Bundle bundle = new Bundle();
        // Writes the response into a Bundle the same way WeChat's answer arrives, then opens
        // WXEntryActivity with it as extras.
        resp.toBundle(bundle);
        return Robolectric.buildActivity(WXEntryActivity.class, new Intent(app, WXEntryActivity.class).putExtras(bundle)).setup().get();
    }
}
