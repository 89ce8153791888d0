/*
 * Checks that UserDao's saved current user is read back by getCurrentUser and by findByUserId, and
 * that clearCurrentUser leaves getCurrentUser null.
 */
package com.gardalix.barter.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.gardalix.barter.R;
import com.gardalix.barter.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserDaoTest {

    @Test
    public void savedUserIsReadBackAsCurrentUserAndClearedAgain() {
        Context context = RuntimeEnvironment.getApplication();
        UserDao dao = new UserDao(context);
        User user = new User();
        user.setUser_id(42);
        user.setUser_name(context.getString(R.string.app_name));
        user.setType(0);
        dao.saveCurrentUser(user);

        User current = dao.getCurrentUser();
        assertEquals(42, current.getUser_id());
        assertEquals(context.getString(R.string.app_name), current.getUser_name());
        // Saving the current user also stores a row that the id lookup finds.
        assertEquals(42, dao.findByUserId(42).getUser_id());

        dao.clearCurrentUser();
        // Clearing drops only the current user; whether the row stays is not checked.
        assertNull(dao.getCurrentUser());
    }
}
