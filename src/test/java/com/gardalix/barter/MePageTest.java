/*
 * Robolectric tests for the "me" tab of MainActivity, the settings screen it opens and the profile
 * editor, all run against an in-process backend whose tables are held in Store. Each test seeds
 * Store rows and starts the main screen through logIn and meTab, which are borrowed from
 * MyGoodsTest. It then taps views by id or by label through the Screens helpers and uses await to
 * wait for asynchronous server replies. Only after that does it check view text, stored rows or
 * the locally saved current user. Screens started by intents are built by hand from the intent the
 * shadow recorded, and their results are fed back with receiveResult, so every step depends on the
 * intent captured just before it. Stopping backend.Backend stands for a server that no longer
 * answers.
 */
package com.gardalix.barter;

import static com.gardalix.barter.MyGoodsTest.logIn;
import static com.gardalix.barter.MyGoodsTest.meTab;
import static com.gardalix.barter.Screens.alert;
import static com.gardalix.barter.Screens.await;
import static com.gardalix.barter.Screens.click;
import static com.gardalix.barter.Screens.find;
import static com.gardalix.barter.Screens.pick;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardalix.barter.bean.User;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.widget.wheel.WheelView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.Store;

/** The "me" page, edit profile and settings, from the "me" tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MePageTest {
    private Application app;
    /**
     * Store ids of the logged-in user and of a second user. The second user is the other party in
     * follows, orders and appraisals. Both ids are created fresh before each test.
     */
    private int me, wang;

    @Before
    public void loggedIn() {
        app = RuntimeEnvironment.getApplication();
        // The second user is added before logIn, so logIn's clearing of local users does not touch
        // this row.
        wang = Store.users.add(Store.row("user_name", "老王")).optInt("id");
        me = logIn(app, "小林");
    }

    private static String text(Activity screen, int id) {
        // Throws ClassCastException when the id belongs to a view that is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The settings screen, opened from the gear of the "me" tab. */
    private static SettingsActivity settings(MainActivity main) {
        // Under Robolectric, the click only records the started intent. The activity is then built
        // from that intent so that its extras and component carry over.
        main.findViewById(R.id.imageview_settings).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    @Test
    public void mePageCountsTradesChangesTheAvatarAndLogsOutToTheGuest() throws Exception {
        Store.items.add(Store.row("id", 1, "user_id", me, "title", "自行车"));
        Store.items.add(Store.row("id", 2, "user_id", wang, "title", "台灯"));
        Store.buys.add(Store.row("user_id", me, "title", "求购教材"));
        Store.follows.add(Store.row("user_id", wang, "focus_user_id", me));
        Store.follows.add(Store.row("user_id", me, "focus_user_id", wang));
        Store.orders.add(Store.row("user_id", wang, "ordered_user_id", me, "product_id", 2, "order_status", 1));
        Store.collects.add(Store.row("user_id", me, "object_id", 2, "type", 0));
        Store.appraisals.add(Store.row("user_id", me, "reply_user_id", wang, "reply_level", 3));
        Store.appraisals.add(Store.row("user_id", me, "reply_user_id", wang, "reply_level", 1));
        Store.appraisals.add(Store.row("user_id", wang, "reply_user_id", me, "reply_level", 2));
        MainActivity main = meTab();
        // The page is filled in from a server reply, so the test waits for the fans count before
        // it reads any other field.
        await(() -> "2".equals(text(main, R.id.textview_fans_count)));
        assertEquals("小林 ♂", text(main, R.id.textview_username));
        assertEquals("北京大学 大二", text(main, R.id.textview_school));
        // The seven counters are compared in one array. Each one expects 1 from the rows seeded
        // above.
        assertArrayEquals(new String[]{"1", "1", "1", "1", "1", "1", "1"}, new String[]{text(main, R.id.textview_zannum),
                text(main, R.id.textview_badnum), text(main, R.id.textview_products_count), text(main, R.id.textview_sales_count),
                text(main, R.id.textview_buyorder_count), text(main, R.id.textview_store_count), text(main, R.id.textview_reply_count)});
        assertEquals(View.VISIBLE, main.findViewById(R.id.v_buyoder_badge).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.v_saleoder_badge).getVisibility());

        // A new avatar from the camera, cropped, goes up as the user's icon.
        main.findViewById(R.id.imageview_avatar).performClick();
        // The avatar dialog's camera choice starts an intent. Answering it with RESULT_OK and a
        // 200x100 bitmap under the "data" extra simulates a capture.
        ShadowDialog.getLatestDialog().findViewById(R.id.choice_camera).performClick();
        Intent camera = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        JSONObject row = Store.users.get(me);
        // The wait ends only when the stored icon is non-empty, which logIn's empty icon rules out
        // at the start, and also equals the locally saved user's icon. This proves both the upload
        // and the local update happened.
        await(() -> !row.optString("icon").isEmpty() && row.optString("icon").equals(new UserDao(app).getCurrentUser().getIcon()));

        click(main, "退出登录");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_button).performClick();
        // Idling the main looper runs the UI updates posted by the logout before the guest state
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(new UserDao(app).getCurrentUser());
        assertEquals("游客 ♂", text(main, R.id.textview_username));
        assertEquals(View.GONE, main.findViewById(R.id.button_delogin).getVisibility());
        click(main, "我的闲置");
        // Once logged out, a row that needs an account starts LoginActivity instead of its own
        // screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editedProfileIsSavedAndShownOnTheMePage() throws Exception {
        MainActivity main = meTab();
        SettingsActivity settings = settings(main);
        click(settings, "个人资料");
        Intent toEdit = shadowOf(settings).getNextStartedActivity();
        // The controller is kept because the city picker later answers through newIntent on this
        // same instance.
        ActivityController<EditProfileActivity> screen = Robolectric.buildActivity(EditProfileActivity.class, toEdit).setup();
        EditProfileActivity edit = screen.get();
        assertEquals("北京大学", text(edit, R.id.select_school));
        // The stored city path "中国/北京市/海淀区" is shown with its slashes dropped.
        assertEquals("中国北京市海淀区", text(edit, R.id.select_city));

        ((EditText) edit.findViewById(R.id.user_name)).setText("");
        click(edit, "保存");
        // An empty name stops the save with an alert before any request is sent.
        assertEquals(edit.getString(R.string.user_name_not_filled), alert(edit, R.id.alert_widget));
        ((EditText) edit.findViewById(R.id.user_name)).setText("林二");
        ((EditText) edit.findViewById(R.id.signal)).setText("换点好东西");
        choose(edit, "性别", 1);
        // Sex option 1 shows as "女". It is stored as "1" and appears as "♀" after the name on the
        // me page.
        assertEquals("女", text(edit, R.id.select_sex));

        click(edit, "生日");
        View wheels = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((WheelView) wheels.findViewById(R.id.barter_wheel_year)).setCurrentItem(1995 - 1900);
        ((WheelView) wheels.findViewById(R.id.barter_wheel_month)).setCurrentItem(2);
        ((WheelView) wheels.findViewById(R.id.barter_wheel_day)).setCurrentItem(7);
        click(wheels, "确定");
        assertEquals("1995年3月8日", text(edit, R.id.select_birthday));

        // Working now: the industry replaces school and grade.
        choose(edit, "身份", 1);
        // Identity option 1 is stored as user_type 1 and hides the school selector.
        assertEquals(View.GONE, edit.findViewById(R.id.selector_school).getVisibility());
        click(edit, "行业");
        Intent toIndustries = shadowOf(edit).getNextStartedActivity();
        Activity industries = Robolectric.buildActivity(CategoryListActivity.class, toIndustries).setup().get();
        pick((ListView) industries.findViewById(R.id.lv_parent), "金融");
        pick((ListView) industries.findViewById(R.id.lv_child), "会计");
        // The category screen's result, parent then child, is handed back by hand. It is stored as
        // "金融 会计", joined by a space.
        shadowOf(edit).receiveResult(toIndustries, shadowOf(industries).getResultCode(), shadowOf(industries).getResultIntent());

        click(edit, "所在城市");
        Activity countries = Robolectric.buildActivity(CountryListActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        pick(RegisterTest.list(countries, R.id.list), "日本");
        // The country list answers by starting a new intent rather than setting a result. That
        // intent is delivered to the existing editor with newIntent.
        screen.newIntent(shadowOf(countries).getNextStartedActivity());
        assertEquals("日本", text(edit, R.id.select_city));

        click(edit, "保存");
        await(() -> edit.getString(R.string.upload_success).equals(alert(edit, R.id.alert_widget)));
        // The editor finishes only after a delay following the success alert, so the clock is
        // advanced one second before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(edit.isFinishing());
        JSONObject row = Store.users.get(me);
        // Seven stored fields are joined with "|" so that a single assertion shows every mismatch
        // together.
        assertEquals("林二|换点好东西|1|1|金融 会计|日本|1995年3月8日", String.join("|", row.optString("user_name"), row.optString("signal"),
                row.optString("sex"), row.optString("user_type"), row.optString("industry"), row.optString("city"), row.optString("birthday")));
        assertEquals("林二", new UserDao(app).getCurrentUser().getUser_name());
        assertEquals("林二 ♀", text(main, R.id.textview_username));
    }

    @Test
    public void withTheServerGoneTheProfileAndAvatarSayTheRequestFailed() throws Exception {
        MainActivity main = meTab();
        SettingsActivity settings = settings(main);
        click(settings, "个人资料");
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // The backend is stopped after the editor has loaded, so only the save and the avatar
        // upload meet the dead server.
        backend.Backend.stop();
        click(edit, "保存");
        await(() -> edit.getString(R.string.request_error).equals(alert(edit, R.id.alert_widget)));

        main.findViewById(R.id.imageview_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choice_camera).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        // The avatar failure is not an alert widget. It is found as any view under the me fragment
        // that shows the request_error text.
        await(() -> find(main.myFragment.getView(), main.getString(R.string.request_error)) != null);
    }

    /** Picks option index in the wheel dialog the row showing label opens. */
    private static void choose(Activity screen, String label, int index) {
        click(screen, label);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(dialog, WheelView.class).setCurrentItem(index);
        click(dialog, "确定");
    }

    @Test
    public void settingsShowAboutTakeFeedbackCheckForUpdatesAndClearTheImageCache() throws Exception {
        MainActivity main = meTab();
        // The main screen's own images stop loading into the cache this test measures.
        ImageLoader.getInstance().stop();
        // The pause gives image loads already running time to end before the folder is emptied and
        // measured.
        Thread.sleep(200);
        // The test reads the images folder under the app's files directory.
        File cache = new File(app.getFilesDir(), "images");
        cache.mkdirs();
        for (File old : cache.listFiles()) old.delete();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "a.jpg"))) {
            // 1536 bytes is 1536 / 1024 = 1.5 KB, which the screen shows with two decimals as
            // "1.50 KB".
            out.write(new byte[1536]);
        }
        // Settings opened logged out; feedback asks for a log-in first.
        User user = new UserDao(app).getCurrentUser();
        new UserDao(app).clearCurrentUser();
        SettingsActivity settings = settings(main);
        click(settings, "意见反馈");
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        new UserDao(app).saveCurrentUser(user);
        assertEquals("1.50 KB", text(settings, R.id.cache_size));
        assertEquals("1.0", text(settings, R.id.version));

        click(settings, "清除图片缓存");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // An emptied cache is shown in a different unit form, "0 M", rather than as KB.
        assertEquals("0 M", text(settings, R.id.cache_size));
        assertEquals(0, cache.listFiles().length);

        click(settings, "检查更新");
        assertEquals("已是最新版本了", ShadowToast.getTextOfLatestToast());

        click(settings, "关于我们");
        // The about page is started asynchronously, so the test waits for its intent before taking
        // it.
        await(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), about.getComponent().getClassName());
        // The page content travels as the "rich" string extra.
        assertTrue(about.getStringExtra("rich").contains("关于我们"));

        click(settings, "意见反馈");
        Intent toText = shadowOf(settings).getNextStartedActivity();
        TextAreaActivity text = Robolectric.buildActivity(TextAreaActivity.class, toText).setup().get();
        click(text, "返回");
        shadowOf(settings).receiveResult(toText, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        // Going back with an empty text area still returns a result, and that result raises the
        // empty-feedback alert on settings.
        assertEquals("反馈内容不能为空", alert(settings, R.id.alertWidget));
        click(settings, "意见反馈");
        toText = shadowOf(settings).getNextStartedActivity();
        text = Robolectric.buildActivity(TextAreaActivity.class, toText).setup().get();
        ((EditText) text.findViewById(R.id.text_area)).setText("希望能按价格筛选");
        click(text, "返回");
        shadowOf(settings).receiveResult(toText, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        await(() -> "反馈成功".equals(alert(settings, R.id.alertWidget)));
        // Only one report exists, so the first value of the table is the feedback row.
        JSONObject feedback = Store.reports.values().iterator().next();
        assertEquals(me, feedback.optInt("user_id"));
        assertEquals("希望能按价格筛选", feedback.optString("content"));
        // The feedback row carries the sender and the content but no reported_id key.
        assertFalse(feedback.has("reported_id"));
    }
}
