/*
 * Walks the app's first run in one Robolectric test and records every screen it passes. Each step
 * starts the activity named by the previous screen's started intent through open, then settle lets
 * main-looper work and background replies finish. After that, show lays the window out at the
 * configured size, prints its visible texts and writes a numbered PNG. Picker answers are handed
 * back to the waiting screen by hand, because Robolectric does not carry them between activities
 * by itself.
 */
package com.gardalix.barter;

import static com.gardalix.barter.Screens.find;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command (not a test: the default test run skips it): starts the app as
 * Android would from its launcher, against the stand-in server (TestCxApplication starts it before
 * CxApplication.onCreate), and walks a first run: splash, guide, onboarding with the address and
 * school pickers, then the main screen's tabs and release menu. Prints each screen's visible texts
 * and saves it as a PNG under target/app-start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    private final File folder = new File("target/app-start");
    /**
     * shot increments this before naming, so files come out as 01-, 02- and so on, in the order
     * they were captured.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        // The folder must exist before shot opens a FileOutputStream; the false returned when it
        // already exists is ignored.
        folder.mkdirs();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = open(launch);
        // Moves the main looper's clock three seconds ahead, so the work the splash posted with a
        // delay runs and starts the guide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        GuideActivity guide = (GuideActivity) open(shadowOf(splash).getNextStartedActivity());
        ViewPager pager = guide.findViewById(R.id.page_view);
        // Starts at 1 because open already captured page 0. Names count from one, so index 1 is
        // saved as guide page 2.
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page);
            settle();
            show(guide, "guide page " + (page + 1));
        }
        // More clock time after the last page, so the guide moves on to onboarding without a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        RegisterActivity onboarding = (RegisterActivity) open(shadowOf(guide).getNextStartedActivity());

        tap(onboarding.findViewById(R.id.city_tv));
        Activity countries = open(shadowOf(onboarding).getNextStartedActivity());
        Activity provinces = open(pick(countries, "中国"));
        Activity districts = open(pick(provinces, "北京市"));
        // The district pick's intent is not opened as a new screen. It goes to the waiting
        // onboarding screen as a new intent.
        onboarding.onNewIntent(pick(districts, "朝阳区"));
        tap(onboarding.findViewById(R.id.register_school_value));
        Activity schools = open(shadowOf(onboarding).getNextStartedActivity());
        ((EditText) schools.findViewById(R.id.search_input)).setText("大学");
        show(schools, "school search");
        ListView list = list(schools.getWindow().getDecorView());
        // ListView positions include header rows, so the position equal to the header count is the
        // first result row.
        list.performItemClick(list.getChildAt(list.getHeaderViewsCount()), list.getHeaderViewsCount(), 0);
        // The school list's result intent is delivered to onboarding as if it had answered a
        // request for UniversityListActivity.
        shadowOf(onboarding).receiveResult(new Intent(onboarding, UniversityListActivity.class), Activity.RESULT_OK,
                shadowOf(schools).getResultIntent());
        show(onboarding, "onboarding filled in");
        tap(find(onboarding.getWindow().getDecorView(), "下一步"));

        MainActivity main = (MainActivity) open(shadowOf(onboarding).getNextStartedActivity());
        int[] tabs = {R.id.tab_discover, R.id.messageTab, R.id.tab_me};
        for (int tab : tabs) {
            main.findViewById(tab).performClick();
            settle();
            show(main, "main " + main.getResources().getResourceEntryName(tab));
        }
        main.release(main.rotateIcon);
        settle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup is not part of the main window, so it is drawn on its own at the popup's width
        // and height.
        shot(popup.getContentView(), popup.getWidth(), popup.getHeight(), "release menu");
        System.out.println("\nScreens saved under " + folder.getAbsolutePath());
    }

    /** Starts the screen the intent names, as Android would, and shows it once it settled. */
    private Activity open(Intent intent) throws Exception {
        // asSubclass throws ClassCastException for a class that is not an Activity. setup runs
        // create, start, resume and visible in order.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        show(activity, type.getSimpleName());
        return activity;
    }

    /** Taps the picker row showing text; gives the intent of the screen it opens. */
    private Intent pick(Activity picker, String text) {
        ListView list = list(picker.getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof com.gardalix.barter.bean.Address && text.equals(((com.gardalix.barter.bean.Address) item).getName())) {
                list.performItemClick(null, i, 0);
                return shadowOf(picker).getNextStartedActivity();
            }
        }
        throw new IllegalStateException(text + " not in " + picker);
    }

    /** Clicks the view, or the row around it that takes the click. */
    private static void tap(View view) {
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }

    /**
     * Depth-first search for the first ListView that already has an adapter; a ListView without
     * one is passed over, and the result is null when none is found.
     */
    private static ListView list(View view) {
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Lets pending work and the stand-in server's answers run. */
    private static void settle() throws InterruptedException {
        // Fifteen rounds of 40 ms move both the looper clock and the real clock by about 600 ms.
        // This gives background threads time to post results and the looper time to run them; the
        // final idle runs whatever is due at the end.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            Thread.sleep(40);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void show(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // With the w360dp-h640dp-xhdpi qualifiers this is 720 by 1280 pixels, so every screen
        // picture has that size.
        android.util.DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        shot(decor, screen.widthPixels, screen.heightPixels, name);
    }

    private void shot(View view, int width, int height, String name) throws Exception {
        // Exact measure specs and a layout at the origin give the views a size even when no window
        // sized them, as with popup content. Without this, visibility checks and draw would have
        // no area to work with.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        StringBuilder texts = new StringBuilder();
        texts(view, texts);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Each run of non-word characters becomes one dash: the third picture, named guide page 2,
        // is saved as 03-guide-page-2.png.
        File png = new File(folder, String.format("%02d-%s.png", ++shots, name.replaceAll("[^\\w]+", "-")));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("\n== " + name + " (" + png.getName() + ")\n" + (texts.length() > 0 ? texts.toString().trim() : "(no text)"));
    }

    /** The texts and empty fields' hints of the views on screen, in layout order. */
    private static void texts(View view, StringBuilder out) {
        // A GONE or INVISIBLE view is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.toString().trim().length() > 0) {
                // Uses the text when there is any, otherwise the hint marked [hint]. Line breaks
                // become spaces, and every entry ends with a bar separator.
                out.append(text.getText().length() > 0 ? "" : "[hint] ").append(shown.toString().trim().replace('\n', ' ')).append(" | ");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
