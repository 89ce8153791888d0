/*
 * Drives PullToRefreshListView with synthetic touches in a bare Activity holding a three-row list.
 * Each pull sends a down, two moves and an up. The tests check which pulls reach
 * OnRefreshListener2 in each Mode, that no new refresh starts before onRefreshComplete, and that
 * an empty list shows its empty view and still refreshes.
 */
package com.gardalix.barter.widget.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PullToRefreshListViewTest {

    private PullToRefreshListView view;
    /**
     * Holds listener calls in order, compared through toString.
     */
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Null attributes leave the view in its default mode.
        view = new PullToRefreshListView(activity, null);
        view.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[] { "a", "b", "c" }));
        activity.setContentView(view);
        // Idles so layout is done before any touch, since the pull logic depends on view sizes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags from fromY to toY in two moves and lets go. */
    private void pull(float fromY, float toY) {
        long time = SystemClock.uptimeMillis();
        // For pull(100, 400) the y values are 100, 175, 400, 400: the first move goes a quarter of
        // the way, and the finger lifts at the end point. The events are 10 ms apart.
        float[] ys = { fromY, fromY + (toY - fromY) / 4, toY, toY };
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_UP };
        for (int i = 0; i < ys.length; i++) {
            MotionEvent event = MotionEvent.obtain(time, time + i * 10, actions[i], 100, ys[i], 0);
            view.dispatchTouchEvent(event);
            // Each event is recycled once it has been dispatched.
            event.recycle();
        }
    }

    @Test
    public void modeDecidesWhichPullsReachTheListener() {
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh() {
                calls.add("up");
            }
        });

        // The default mode pulls from the start only; a pull shorter than the header does nothing.
        pull(100, 400);
        pull(100, 400); // still refreshing: no second call
        view.onRefreshComplete();
        // An upward pull in the default mode is ignored.
        pull(400, 100);
        pull(100, 120);
        assertEquals("[down]", calls.toString());

        view.setMode(PullToRefreshBase.Mode.BOTH);
        // In BOTH mode an upward pull calls onPullUpToRefresh, and each refresh must be completed
        // before the next pull counts.
        pull(400, 100);
        view.onRefreshComplete();
        pull(100, 400);
        view.onRefreshComplete();
        assertEquals("[down, up, down]", calls.toString());

        view.setMode(PullToRefreshBase.Mode.DISABLED);
        pull(100, 400);
        pull(400, 100);
        // In DISABLED mode neither direction calls the listener, so the count stays at 3.
        assertEquals(3, calls.size());
    }

    @Test
    public void anEmptyListShowsItsEmptyViewInPlaceAndStillRefreshes() {
        TextView empty = new TextView(view.getContext());
        // The empty view is set on the inner ListView before the empty adapter is attached.
        view.getRefreshableView().setEmptyView(empty);
        view.setAdapter(new ArrayAdapter<String>(view.getContext(), android.R.layout.simple_list_item_1,
                new String[0]));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, empty.getVisibility());
        // isShown also requires every ancestor to be visible, so the empty view is really placed
        // in the visible hierarchy.
        assertTrue(empty.isShown());

        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh() {
            }
        });
        pull(100, 400);
        assertEquals("[down]", calls.toString());
    }
}
