/*
 * Drives sign-up end to end under Robolectric: each screen is built from the Intent the previous
 * screen started. Picker results are handed back with receiveResult or newIntent, so the steps
 * must run in the order written. The backend's state is read through Store's codes and users
 * collections, and the local account through UserDao, which the setup method empties before each
 * test. The first test walks phone, check code, profile, hometown, school and department to the
 * main screen. The second starts at the profile with a phone already taken and covers the industry
 * path and the failure alerts.
 */
package com.gardalix.barter;

import static com.gardalix.barter.Screens.alert;
import static com.gardalix.barter.Screens.await;
import static com.gardalix.barter.Screens.click;
import static com.gardalix.barter.Screens.pick;
import static com.gardalix.barter.Screens.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardalix.barter.bean.User;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.widget.refresh.PullToRefreshListView;
import com.gardalix.barter.widget.timer.TimeButton;
import com.gardalix.barter.widget.wheel.WheelView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import backend.Backend;
import backend.Store;
import io.rong.imkit.RongIM;

/** Sign-up with a check code, profile, school or industry step, REGISTER, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * Shared by setup and both tests to read the locally stored current user.
     */
    private UserDao users;

    @Before
    public void noAccount() {
        users = new UserDao(RuntimeEnvironment.getApplication());
        // Starting with no stored user is what lets the second test assert that a refused
        // registration leaves getCurrentUser null.
        users.clearUsers();
    }

    @Test
    public void phoneSignUpThroughProfileSchoolAndDepartmentMakesTheCurrentUser() throws Exception {
        // The main screen is built first and kept open so the end of the test can check that it
        // updates in place without being rebuilt.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_me).performClick();
        // Idling the main looper runs the work posted by the tab click before the name is read;
        // the visitor label is the starting state.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) main.findViewById(R.id.textview_username)).getText().toString().startsWith("游客"));
        ValidateMobileActivity validate = Robolectric.buildActivity(ValidateMobileActivity.class).setup().get();
        EditText phone = validate.findViewById(R.id.phone_input);
        TimeButton codeButton = validate.findViewById(R.id.time_button);
        // Ten digits keep the code button disabled and eleven enable it, so enabling depends on
        // the phone number's length.
        phone.setText("1380013800");
        assertFalse(codeButton.isEnabled());
        phone.setText("13800138000");
        assertTrue(codeButton.isEnabled());
        codeButton.performClick();
        // The code request completes asynchronously, so the test polls until the screen holds the
        // expected code.
        await(() -> validate.expectedCode != null);
        // After one request the map holds a single entry, so the first value is the code just
        // sent, stored with country code 86.
        String sms = Store.codes.values().iterator().next().optString("code");
        assertEquals("86", Store.codes.values().iterator().next().optString("c_code"));

        ((EditText) validate.findViewById(R.id.code_input)).setText("000000".equals(sms) ? "111111" : "000000");
        // The next button checks code, then password, then agreement, showing one alert at a time;
        // each retry fixes one field to reach the next check.
        click(validate, "下一步");
        assertEquals(validate.getString(R.string.invalid_verify_code), alert(validate, R.id.alert_widget));
        ((EditText) validate.findViewById(R.id.code_input)).setText(sms);
        click(validate, "下一步");
        assertEquals(validate.getString(R.string.password_cannot_empty), alert(validate, R.id.alert_widget));
        ((EditText) validate.findViewById(R.id.password_input)).setText("pw123");
        click(validate, "下一步");
        assertEquals(validate.getString(R.string.agreement_hint), alert(validate, R.id.alert_widget));
        ((CheckBox) validate.findViewById(R.id.agreement_check_box)).setChecked(true);
        click(validate, "下一步");
        // Only when all three checks pass does the screen start the profile and finish itself.
        Intent toProfile = shadowOf(validate).getNextStartedActivity();
        assertEquals(ImproveProfileActivity.class.getName(), toProfile.getComponent().getClassName());
        assertTrue(validate.isFinishing());

        // Profile: name, a photo taken and cropped, hometown through country, province and district.
        ActivityController<ImproveProfileActivity> profileScreen = Robolectric.buildActivity(ImproveProfileActivity.class, toProfile).setup();
        ImproveProfileActivity profile = profileScreen.get();
        click(profile, "下一步");
        assertEquals(profile.getString(R.string.user_name_not_filled), alert(profile, R.id.alert_widget));
        ((EditText) profile.findViewById(R.id.user_name)).setText("小林");
        profile.findViewById(R.id.camera).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choice_camera).performClick();
        Intent camera = shadowOf(profile).getNextStartedActivity();
        // A 120 by 90 bitmap stands in as the camera's data extra; its cropped copy later appears
        // in the cache as a crop_ file.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888)));
        click(profile, "家乡");
        // Country, province and district lists are chained, each built from the Intent its parent
        // started.
        Activity countries = Robolectric.buildActivity(CountryListActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        pick(list(countries, R.id.list), "中国");
        Activity provinces = Robolectric.buildActivity(ProvinceListActivity.class, shadowOf(countries).getNextStartedActivity()).setup().get();
        pick(list(provinces, R.id.address_list), "北京市");
        Activity districts = Robolectric.buildActivity(DistrictListActivity.class, shadowOf(provinces).getNextStartedActivity()).setup().get();
        pick(list(districts, R.id.category_list), "海淀区");
        // The district list returns by starting the profile with an Intent rather than by setting
        // a result.
        Intent back = shadowOf(districts).getNextStartedActivity();
        assertEquals(ImproveProfileActivity.class.getName(), back.getComponent().getClassName());
        profileScreen.newIntent(back);
        // The view joins the three picks with no separator, while the stored row later uses
        // slashes.
        assertEquals("中国北京市海淀区", ((TextView) profile.findViewById(R.id.hometown)).getText().toString());
        click(profile, "下一步");
        Intent toSchool = shadowOf(profile).getNextStartedActivity();
        assertEquals(ImproveUniversityActivity.class.getName(), toSchool.getComponent().getClassName());

        // School (searched as typed), then its department.
        ImproveUniversityActivity school = Robolectric.buildActivity(ImproveUniversityActivity.class, toSchool).setup().get();
        click(school, "完成");
        assertEquals(school.getString(R.string.school_not_selected), alert(school, R.id.alert_widget));
        click(school, "学校");
        Intent toSchools = shadowOf(school).getNextStartedActivity();
        Activity schools = Robolectric.buildActivity(UniversityListActivity.class, toSchools).setup().get();
        ListView found = list(schools, R.id.list);
        // The school list stays empty until text is typed; typing 北京 filters it to three matches.
        assertEquals(0, found.getAdapter().getCount());
        ((EditText) schools.findViewById(R.id.search_input)).setText("北京");
        assertEquals(3, found.getAdapter().getCount());
        pick(found, "北京大学");
        // The picker's result code and Intent are passed back by hand, after which the school
        // screen starts the department list for the chosen school.
        shadowOf(school).receiveResult(toSchools, shadowOf(schools).getResultCode(), shadowOf(schools).getResultIntent());
        Intent toDepartments = shadowOf(school).getNextStartedActivity();
        Activity departments = Robolectric.buildActivity(DepartmentListActivity.class, toDepartments).setup().get();
        assertEquals(4, list(departments, R.id.category_list).getAdapter().getCount());
        pick(list(departments, R.id.category_list), "物理学院");
        shadowOf(school).receiveResult(toDepartments, shadowOf(departments).getResultCode(), shadowOf(departments).getResultIntent());
        click(school, "完成");
        // Registering finishes asynchronously, so the test waits until the school screen has
        // started the next activity.
        await(() -> shadowOf(school).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(school).getNextStartedActivity().getComponent().getClassName());
        // The single backend row is compared field by field with the local current user.
        JSONObject row = Store.users.values().iterator().next();
        User current = users.getCurrentUser();
        assertEquals(row.optInt("id"), current.getUser_id());
        // The chat token is the user id written as a string.
        assertEquals(String.valueOf(row.optInt("id")), current.getRong_cloud_token());
        assertEquals("13800138000", row.optString("phone"));
        assertEquals("pw123", row.optString("password"));
        assertEquals("中国/北京市/海淀区", row.optString("home"));
        assertEquals("北京大学", current.getSchool());
        assertEquals("物理学院", row.optString("department"));
        assertTrue(current.getIcon().startsWith("http://"));
        assertEquals(current.getIcon(), row.optString("icon"));
        // The served icon's bytes must equal the cropped file in the cache, showing that the
        // upload is the cropped image and not the raw bitmap.
        try (InputStream served = new URL(current.getIcon()).openStream()) {
            File cropped = school.getCacheDir().listFiles((dir, name) -> name.startsWith("crop_"))[0];
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), served.readAllBytes());
        }
        // The chosen school is also kept in the xingchen preferences under university.
        assertEquals("北京大学", school.getSharedPreferences("xingchen", 0).getString("university", null));
        // No check code remains in the store once registration has gone through.
        assertTrue(Store.codes.isEmpty());

        // The visitor's main screen, still open, now shows the new user and chats as them.
        await(() -> current.getRong_cloud_token().equals(RongIM.getInstance().getRongIMClient().getCurrentUserId()));
        // The wait above lets the chat client log in as the new user; the main screen opened at
        // the start must now show the new name instead of the visitor label.
        assertTrue(((TextView) main.findViewById(R.id.textview_username)).getText().toString().startsWith("小林"));
    }

    @Test
    public void workingUserGoesThroughTheIndustryStepAndAPhoneRegistersOnce() throws Exception {
        // A row with the same phone is stored first, so the final register call must be refused as
        // a duplicate.
        Store.users.add(Store.row("user_name", "老王", "phone", "13900139000", "password", "x"));
        User user = new User();
        user.setPhone("13900139000");
        user.setPassword("pw");
        // The profile starts from a User extra carrying phone and password, skipping the
        // check-code screen.
        ImproveProfileActivity profile = Robolectric.buildActivity(ImproveProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImproveProfileActivity.class).putExtra("user", user)).setup().get();
        ((EditText) profile.findViewById(R.id.user_name)).setText("小王");
        click(profile, "身份");
        Dialog posts = ShadowDialog.getLatestDialog();
        // Wheel index 1 selects 已工作, which makes the next step the industry screen instead of the
        // school screen.
        find(posts.getWindow().getDecorView(), WheelView.class).setCurrentItem(1);
        click(posts.getWindow().getDecorView(), "确定");
        assertEquals("已工作", ((TextView) profile.findViewById(R.id.post)).getText().toString());
        click(profile, "下一步");
        Intent toIndustry = shadowOf(profile).getNextStartedActivity();
        assertEquals(ImproveIndustryActivity.class.getName(), toIndustry.getComponent().getClassName());
        ActivityController<ImproveIndustryActivity> screen = Robolectric.buildActivity(ImproveIndustryActivity.class, toIndustry).setup();
        ImproveIndustryActivity industry = screen.get();
        // The city is checked before the industry, so this click shows the city alert.
        click(industry, "完成");
        assertEquals(industry.getString(R.string.city_not_selected), alert(industry, R.id.alert_widget));

        // A country without provinces comes straight back.
        click(industry, "所在城市");
        Activity countries = Robolectric.buildActivity(CountryListActivity.class, shadowOf(industry).getNextStartedActivity()).setup().get();
        // Picking a country with no provinces starts the industry screen directly, with no
        // province list in between.
        pick(list(countries, R.id.list), "日本");
        Intent back = shadowOf(countries).getNextStartedActivity();
        assertEquals(ImproveIndustryActivity.class.getName(), back.getComponent().getClassName());
        screen.newIntent(back);
        click(industry, "完成");
        assertEquals(industry.getString(R.string.industry_not_selected), alert(industry, R.id.alert_widget));

        click(industry, "行业");
        Intent toIndustries = shadowOf(industry).getNextStartedActivity();
        Activity industries = Robolectric.buildActivity(CategoryListActivity.class, toIndustries).setup().get();
        assertEquals(industry.getString(R.string.industry), ((TextView) industries.findViewById(R.id.title_text)).getText().toString());
        // A parent category, then a child; the industry view joins the two with a space.
        pick((ListView) industries.findViewById(R.id.lv_parent), "金融");
        pick((ListView) industries.findViewById(R.id.lv_child), "会计");
        shadowOf(industry).receiveResult(toIndustries, shadowOf(industries).getResultCode(), shadowOf(industries).getResultIntent());
        assertEquals("金融 会计", ((TextView) industry.findViewById(R.id.industry)).getText().toString());

        click(industry, "完成");
        // The duplicate phone is refused: the store keeps its one row and no local user is saved.
        await(() -> "该手机号已注册".equals(alert(industry, R.id.alert_widget)));
        assertEquals(1, Store.users.size());
        assertNull(users.getCurrentUser());

        // With the backend stopped, the same click ends in the generic request-failed alert.
        Backend.stop(); // no answer at all
        click(industry, "完成");
        await(() -> "请求失败".equals(alert(industry, R.id.alert_widget)));
    }

    /**
     * The list screens wrap their ListView in a PullToRefreshListView, and items are picked from
     * the inner refreshable view.
     */
    static ListView list(Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }
}
