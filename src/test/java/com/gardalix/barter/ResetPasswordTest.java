/*
 * Drives the forgot-password flow from LoginActivity through both reset steps, against the
 * in-process Backend whose Store holds the users and check codes. The first test seeds a user,
 * follows each started intent to build the next screen, and triggers each step-2 alert in the
 * order the screen checks its inputs. It then checks the stored password, the opened screen and
 * the logged-in user. The second test stops Backend, so both steps' code requests go unanswered.
 */
package com.gardalix.barter;

import static com.gardalix.barter.Screens.alert;
import static com.gardalix.barter.Screens.await;
import static com.gardalix.barter.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.gardalix.barter.database.UserDao;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.Store;

/** Reset a forgotten password with a check code sent to the phone, then be logged in. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {
    @Test
    public void codeAndMatchingPasswordsResetThePasswordAndLogIn() throws Exception {
        // Clears the local users so the current user read at the end can only come from the
        // reset's log-in.
        new UserDao(RuntimeEnvironment.getApplication()).clearUsers();
        // The returned row is kept because the test later reads the new password from it.
        JSONObject user = Store.users.add(Store.row("user_name", "小林", "phone", "13800138000", "password", "old"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, "忘记密码？");

        // Step 1 is built from the intent that the login screen started, so it gets the same
        // extras the app passes.
        RsettingPasswordStep1Activity step1 = Robolectric.buildActivity(RsettingPasswordStep1Activity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) step1.findViewById(R.id.reset_phone_input)).setText("13800138000");
        click(step1, "获取验证码");
        // The code request is answered asynchronously; await idles the main looper until step 1
        // has started step 2.
        await(() -> shadowOf(step1).peekNextStartedActivity() != null);
        Intent toStep2 = shadowOf(step1).getNextStartedActivity();
        String first = toStep2.getStringExtra("vCode");
        // get_check_code drops a phone's older code before it adds a new one, so with one phone
        // the first row in Store.codes is the code just sent.
        assertEquals(Store.codes.values().iterator().next().optString("code"), first);

        // Step 2 asks for a new code as it opens; the first one no longer counts.
        int firstRow = Store.codes.keySet().iterator().next();
        RsettingPasswordStep2Activity step2 = Robolectric.buildActivity(RsettingPasswordStep2Activity.class, toStep2).setup().get();
        // Step 2's own request replaces the first row with one that has a larger key, and the
        // screen keeps that new code in verifyCode.
        await(() -> Store.codes.keySet().iterator().next() > firstRow
                && Store.codes.values().iterator().next().optString("code").equals(step2.verifyCode));
        String sms = step2.verifyCode;
        EditText code = step2.findViewById(R.id.vcode_input), password = step2.findViewById(R.id.new_password_input),
                confirm = step2.findViewById(R.id.confirm_password_input);
        click(step2, "重置密码");
        // With nothing typed, the missing-code check fires first.
        assertEquals("必须输入验证码", alert(step2, R.id.alert_view));
        // If the new code happens to equal the first one, "x" is used instead, so the code is
        // wrong either way.
        code.setText(sms.equals(first) ? "x" : first);
        click(step2, "重置密码");
        assertEquals("验证码输入有误", alert(step2, R.id.alert_view));
        code.setText(sms);
        password.setText("new1");
        // The code is now right, so the next failure can only come from the mismatched passwords.
        confirm.setText("new2");
        click(step2, "重置密码");
        assertEquals("密码和确认密码必须一致", alert(step2, R.id.alert_view));
        confirm.setText("new1");
        click(step2, "重置密码");
        // The reset request is asynchronous, so the test waits until the screen starts its next
        // activity.
        await(() -> shadowOf(step2).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(step2).getNextStartedActivity().getComponent().getClassName());
        assertEquals("new1", user.optString("password"));
        assertNotEquals(null, new UserDao(step2).getCurrentUser());
        // The logged-in user must be the seeded row's id, not merely some user.
        assertEquals(user.optInt("id"), new UserDao(step2).getCurrentUser().getUser_id());
    }

    @Test
    public void codeRequestsWithNoAnswerSayTheRequestFailed() throws Exception {
        // Stopping Backend affects this test only, because the application's onCreate restarts it
        // for each test.
        Backend.stop();
        RsettingPasswordStep1Activity step1 = Robolectric.buildActivity(RsettingPasswordStep1Activity.class).setup().get();
        ((EditText) step1.findViewById(R.id.reset_phone_input)).setText("13800138000");
        click(step1, "获取验证码");
        await(() -> "请求失败".equals(alert(step1, R.id.alert_view)));
        // Step 1 never opens step 2 here, so step 2 is built with the phone and c_code extras
        // directly. Its request on opening fails too.
        RsettingPasswordStep2Activity step2 = Robolectric.buildActivity(RsettingPasswordStep2Activity.class,
                new Intent().putExtra("phone", "13800138000").putExtra("c_code", "+86")).setup().get();
        await(() -> "请求失败".equals(alert(step2, R.id.alert_view)));
    }
}
