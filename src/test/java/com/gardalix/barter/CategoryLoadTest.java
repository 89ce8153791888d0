/*
 * Checks the application's category load against the in-process backend: rows put into the Store
 * category tables are fetched by loadCategories, cached, and read back through
 * CommonUtils.loadCategories. The second case empties the cache and stops the backend, then
 * expects the error callback. Both cases wait on the main looper because the callback arrives
 * asynchronously.
 */
package com.gardalix.barter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.gardalix.barter.bean.CategoryParent;
import com.renrelor.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import backend.Backend;
import backend.Store;

/** The application's category load stores the categories the server holds, or reports that it has none. */
@RunWith(RobolectricTestRunner.class)
public class CategoryLoadTest {
    @Test
    public void loadCategoriesStoresTheServersCategories() throws Exception {
        // The parent's generated id links both child rows to it. The child with sort 2 goes in
        // first, so the assertions below show whether children follow sort or insertion order.
        int id = Store.cates.add(Store.row("name", "乐器", "icon", "")).optInt("id");
        Store.subCates.add(Store.row("cate_id", id, "name", "吉他", "sort", 2));
        Store.subCates.add(Store.row("cate_id", id, "name", "钢琴", "sort", 1));

        CxApplication app = (CxApplication) RuntimeEnvironment.getApplication();
        final boolean[] done = {false};
        app.loadCategories(new CxApplication.Callback() {
            public void onComplete() { done[0] = true; }
            public void onError() { }
        });
        // Polls up to 1000 times at 10 ms each, about ten seconds, and runs queued main-looper
        // tasks every round so the callback can fire. If it never fires, done stays false and the
        // next assertion fails.
        for (int i = 0; i < 1000 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(done[0]);
        ArrayList<CategoryParent> parents = CommonUtils.loadCategories(app, false);
        assertEquals(Store.cates.size(), parents.size());
        // The new category is expected to come last, after any categories the store already held.
        CategoryParent last = parents.get(parents.size() - 1);
        assertEquals("乐器", last.getName());
        // Ascending sort puts the sort-1 child first, even though it was inserted second.
        assertEquals("钢琴", last.getChilds().get(0).getName());
        assertEquals("吉他", last.getChilds().get(1).getName());
    }

    @Test
    public void aFailedLoadWithNothingCachedIsReportedAsAnError() throws Exception {
        CxApplication app = (CxApplication) RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("xingchen", 0);
        // Waits for the load the application started by itself, so that load cannot refill the
        // cache entry removed on the next line.
        Screens.await(() -> prefs.getString("category", null) != null); // the start's own load
        prefs.edit().remove("category").commit();
        // With the backend down and no cached "category" string, the load has nothing to fall back
        // on.
        Backend.stop();
        final String[] outcome = {null};
        app.loadCategories(new CxApplication.Callback() {
            public void onComplete() { outcome[0] = "complete"; }
            public void onError() { outcome[0] = "error"; }
        });
        Screens.await(() -> outcome[0] != null);
        assertEquals("error", outcome[0]);
    }
}
