/*
 * Walks a first run from the launcher through the splash and guide pages to the visitor onboarding
 * screen, then drives it. Setup clears stored users and the xingchen preferences, so the app
 * treats the run as its first, and lets the splash and guide timers run before building each next
 * screen from its recorded intent. The tests then fill the city, gender, school and type rows
 * through the picker screens and wheel dialogs, and check the validation alerts, the saved
 * preferences and the main screen that next opens. Since Robolectric does not launch started
 * activities, each screen is built from the intent the previous one recorded.
 */
package com.gardalix.barter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardalix.barter.bean.Address;
import com.gardalix.barter.bean.User;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.widget.alert.AlertWidget;
import com.gardalix.barter.widget.refresh.PullToRefreshListView;
import com.gardalix.barter.widget.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** A first run's visitor onboarding, reached from the launcher through the guide. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    private Application app;
    /**
     * Kept so that tests can deliver new intents to the same onboarding screen.
     */
    private ActivityController<RegisterActivity> controller;
    private RegisterActivity onboarding;

    @Before
    public void firstRunReachesOnboarding() {
        app = RuntimeEnvironment.getApplication();
        new UserDao(app).clearUsers();
        app.getSharedPreferences("xingchen", Context.MODE_PRIVATE).edit().clear().commit();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Waits out the splash delay so it starts the guide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        ((ViewPager) guide.findViewById(R.id.page_view)).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        controller = Robolectric.buildActivity(RegisterActivity.class, shadowOf(guide).getNextStartedActivity()).setup();
        onboarding = controller.get();
    }

    private static void tap(View view) {
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        // Depth first, returning the first match; a null text matches any view of the type, and a
        // given text needs the type to be a TextView.
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the picker's row named name and gives the screen it opens. */
    private static Intent pick(Activity picker, int listId, String name) {
        ListView list = ((PullToRefreshListView) picker.findViewById(listId)).getRefreshableView();
        // Clicks every Address row whose name matches, then returns the last started intent, or
        // null if none matched.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof Address && name.equals(((Address) row).getName())) list.performItemClick(null, i, 0);
        }
        return shadowOf(picker).getNextStartedActivity();
    }

    private void choose(int rowId, int index) {
        // Opens the row's wheel dialog, moves the wheel to index and confirms with the OK text.
        tap(onboarding.findViewById(rowId));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(dialog, WheelView.class, null).setCurrentItem(index);
        tap(find(dialog, TextView.class, app.getString(R.string.ok)));
    }

    private String alert() {
        AlertWidget alert = onboarding.findViewById(R.id.error_widget);
        // The text of the error alert, or null while it is hidden.
        return alert.getVisibility() == View.VISIBLE ? ((TextView) alert.getChildAt(0)).getText().toString() : null;
    }

    @Test
    public void visitorsCitySchoolGenderAndTypeAreKeptAndTheMainScreenOpens() {
        tap(onboarding.findViewById(R.id.city_tv));
        Intent countries = shadowOf(onboarding).getNextStartedActivity();
        // The country list is told which screen to return to.
        assertEquals(RegisterActivity.class.getName(), countries.getStringExtra("from"));
        Activity country = Robolectric.buildActivity(CountryListActivity.class, countries).setup().get();
        Activity province = Robolectric.buildActivity(ProvinceListActivity.class, pick(country, R.id.list, "中国")).setup().get();
        Activity district = Robolectric.buildActivity(DistrictListActivity.class, pick(province, R.id.address_list, "北京市")).setup().get();
        // The last pick goes back to the onboarding screen, which receives it as a new intent.
        Intent back = pick(district, R.id.category_list, "朝阳区");
        assertEquals(RegisterActivity.class.getName(), back.getComponent().getClassName());
        controller.newIntent(back);
        // Shown joined without separators, while the preferences below store it with slashes.
        assertEquals("中国北京市朝阳区", ((TextView) onboarding.findViewById(R.id.city_tv)).getText().toString());

        choose(R.id.register_gender_value, 1);
        assertEquals("女", ((TextView) onboarding.findViewById(R.id.register_gender_value)).getText().toString());

        tap(onboarding.findViewById(R.id.register_school_value));
        ShadowActivity.IntentForResult forSchool = shadowOf(onboarding).getNextStartedActivityForResult();
        UniversityListActivity schools = Robolectric.buildActivity(UniversityListActivity.class, forSchool.intent).setup().get();
        ((EditText) schools.findViewById(R.id.search_input)).setText("清华");
        ListView list = ((PullToRefreshListView) schools.findViewById(R.id.list)).getRefreshableView();
        // The first data row, past the headers, after the search narrows the list.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertTrue(schools.isFinishing());
        shadowOf(onboarding).receiveResult(forSchool.intent, shadowOf(schools).getResultCode(), shadowOf(schools).getResultIntent());
        assertEquals("清华大学", ((TextView) onboarding.findViewById(R.id.register_school_value)).getText().toString());

        tap(find(onboarding.getWindow().getDecorView(), TextView.class, "下一步"));
        SharedPreferences prefs = app.getSharedPreferences("xingchen", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("visitor_history", false));
        assertEquals("中国/北京市/朝阳区", prefs.getString("city", null));
        assertEquals("清华大学", prefs.getString("university", null));
        assertEquals(1, prefs.getInt("gender", -1));
        // Type 0 is kept when the type row is never chosen.
        assertEquals(0, prefs.getInt("post", -1));
        assertFalse(prefs.getString("regist_time", "").isEmpty());
        Intent main = shadowOf(onboarding).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("中国/北京市/朝阳区", ((User) main.getSerializableExtra("user")).getCity());
    }

    @Test
    public void nextWantsACityAndAStudentsSchoolButNoSchoolFromOthers() {
        View next = find(onboarding.getWindow().getDecorView(), TextView.class, "下一步");
        tap(next);
        // With nothing filled in, the city is asked for first and nothing opens.
        assertEquals(app.getString(R.string.alert_empty_city), alert());
        assertNull(shadowOf(onboarding).getNextStartedActivity());

        Address country = new Address();
        country.setName("日本");
        // A country alone counts as a city, so the next check is the school.
        controller.newIntent(new Intent(app, RegisterActivity.class).putExtra("country", country));
        tap(next);
        assertEquals(app.getString(R.string.input_school), alert());
        assertNull(shadowOf(onboarding).getNextStartedActivity());

        choose(R.id.register_post_value, 1);
        // Choosing type 1 hides the bottom view, after which next proceeds without a school.
        assertEquals(View.GONE, onboarding.findViewById(R.id.bottom_view).getVisibility());
        tap(next);
        assertEquals(MainActivity.class.getName(), shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, app.getSharedPreferences("xingchen", Context.MODE_PRIVATE).getInt("post", -1));
    }
}
