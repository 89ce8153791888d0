/*
 * Acts on screens as a user would. logIn writes the current user through UserDao, and await pumps
 * the main looper until a condition holds. click and pick find a view or list row by its text and
 * tap it, alert reads an alert widget's message, and pullUp and pullDown send synthetic drags.
 * Robolectric's main looper is paused, so every action idles it afterwards; posted work then runs
 * before the test asserts.
 */
package com.gardalix.barter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gardalix.barter.bean.User;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.widget.refresh.PullToRefreshBase;
import com.gardalix.barter.widget.refresh.PullToRefreshListView;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.Store;

/** What the screen tests do as a user would: wait for the server, tap what shows a text, pick a row. */
final class Screens {
    /**
     * Holds only static helpers, so it is never built.
     */
    private Screens() {
    }

    /** Makes the stand-in server's user with the id the one logged in on this phone. */
    static void logIn(int id) {
        // The id must exist in Store.users; a missing row makes get return null and optString
        // throw.
        logIn(id, Store.users.get(id).optString("user_name"));
    }

    /** Makes the user the one logged in on this phone, with the chat token the IM stand-in takes for the id. */
    static void logIn(int id, String name) {
        User user = new User();
        user.setUser_id(id);
        user.setUser_name(name);
        // The token is the id as a string, the same value Accounts hands out as rong_cloud_token.
        user.setRong_cloud_token(String.valueOf(id));
        new UserDao(RuntimeEnvironment.getApplication()).saveCurrentUser(user);
    }

    /** Runs the main looper until done holds (the app's HTTP callbacks arrive on it). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Runs at most 1000 rounds of idle plus a 10 ms sleep, about ten seconds in all. The sleep
        // gives HTTP worker threads time to post their answers.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is checked once more, so one that became true in the last round still
        // passes.
        assertTrue("the screen did not get its answer", done.getAsBoolean());
    }

    /** Taps the clickable view (a button, or the row holding a label) that shows text. */
    static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    /** Taps, within root (a dialog's window, say), the clickable view that shows text. */
    static void click(View root, String text) {
        View view = clickable(root, text);
        assertNotNull("nothing to tap shows " + text, view);
        // The looper is idled after the tap so that handlers and dialogs the click posted have
        // run.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the list row (below any header) that shows text. */
    static void pick(ListView list, String text) {
        // Starts at the header count so header rows are skipped. The index is the wrapped
        // adapter's position, which is what performItemClick expects.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            // getView builds a fresh row rather than the one on screen; it serves for the text
            // match and as the clicked view.
            View row = list.getAdapter().getView(i, null, list);
            if (find(row, text) != null) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** What the screen's alert widget shows, or null while it is hidden. */
    static String alert(Activity activity, int id) {
        ViewGroup widget = (ViewGroup) activity.findViewById(id);
        // The id must name a ViewGroup whose first child is a TextView, or the casts throw. GONE
        // and INVISIBLE both give null.
        return widget.getVisibility() == View.VISIBLE ? ((TextView) widget.getChildAt(0)).getText().toString() : null;
    }

    /** Scrolls the list to its end and pulls it up there as a finger would, to load more. */
    static void pullUp(PullToRefreshListView pull) {
        ListView list = pull.getRefreshableView();
        list.setSelection(list.getCount() - 1);
        // Idles so the list lays out at its new position before it scrolls further.
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollListBy(list.getHeight()); // a last row taller than the list shows its bottom
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // The finger starts 10 px above the bottom edge, halfway across.
        float x = pull.getWidth() / 2f, y = pull.getHeight() - 10;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten moves of 60 px, 1 ms apart, drag the finger 600 px upward in all; the up event
            // lands at that end point.
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + step, MotionEvent.ACTION_MOVE, x, y - step * 60, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x, y - 600, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the view to its start and pulls it down there as a finger would, to refresh. */
    static void pullDown(PullToRefreshBase<?> pull) {
        // Only a ListView is moved back to its top; any other refreshable view is taken as it is.
        if (pull.getRefreshableView() instanceof ListView) ((ListView) pull.getRefreshableView()).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f;
        // The drag starts at y = 10 and ends at y = 610, a 600 px pull downward.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int step = 1; step <= 10; step++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + step, MotionEvent.ACTION_MOVE, x, 10 + step * 60, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x, 610, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth first, checking the view itself before its children, and returns the first
     * TextView whose text matches character for character (contentEquals), or null if none does.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view of the type in the tree below view (view itself included), or null. */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The innermost shown clickable view that shows text or holds a label showing it. */
    private static View clickable(View view, String text) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return null;
        // Children are searched first, so the deepest clickable match wins over a clickable
        // ancestor.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        // find searches the whole subtree, so a clickable row whose unclickable label shows the
        // text is the view returned.
        return view.isClickable() && find(view, text) != null ? view : null;
    }
}
