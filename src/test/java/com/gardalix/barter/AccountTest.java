/*
 * Drives the account helpers of BarterUtils under Robolectric and checks the results through
 * UserDao and the intents that were started. Login saves the user as current. A screen that needs
 * an account is reached through LoginActivity until a user is saved. The logout and foreign-login
 * dialogs come from showCustomDialog. Each test starts from a cleared user table, and intents and
 * dialogs are read back from Robolectric's shadows in the order they were produced.
 */
package com.gardalix.barter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.gardalix.barter.bean.User;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.util.BarterUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountTest {
    private Application app;
    private UserDao userDao;

    /**
     * Runs before every test, so no user is current at the start and startActivityAfterLogin has
     * to route through login first.
     */
    @Before
    public void loggedOut() {
        app = RuntimeEnvironment.getApplication();
        userDao = new UserDao(app);
        userDao.clearUsers();
    }

    /**
     * Scans every broadcast the application sent in this test. The recorded list only grows, so
     * once a change_account broadcast appears this stays true; that is why the cancelled logout is
     * checked before the confirmed one.
     */
    private boolean accountChangeAnnounced() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (Intent intent : sent) {
            if ("com.gardalix.barter.change_account".equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void loginWithoutTargetGoesToTheMainScreenAndAnyUserBecomesCurrent() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).create().get();
        User user = new User();
        user.setUser_id(9);
        user.setType(1);

        BarterUtils.login(login, user, null);

        assertEquals(9, userDao.getCurrentUser().getUser_id());
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void screensThatNeedAnAccountGoThroughLoginUntilThereIsOne() {
        LoginActivity from = Robolectric.buildActivity(LoginActivity.class).create().get();

        // No user is saved yet, so the call starts LoginActivity instead and hands it the wanted
        // class name in the target extra.
        BarterUtils.startActivityAfterLogin(from, ReleaseIdleStep1Activity.class.getName());
        Intent toLogin = shadowOf(from).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals(ReleaseIdleStep1Activity.class.getName(), toLogin.getStringExtra("target"));

        User user = new User();
        user.setUser_id(7);
        userDao.saveCurrentUser(user);
        // getNextStartedActivity already removed the login intent from the queue, so the next read
        // sees this second call's start, which now goes straight to the target.
        BarterUtils.startActivityAfterLogin(from, ReleaseIdleStep1Activity.class.getName());
        assertEquals(ReleaseIdleStep1Activity.class.getName(),
                shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutDialogForgetsTheUserOnlyWhenConfirmed() {
        User user = new User();
        user.setUser_id(7);
        userDao.saveCurrentUser(user);
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).create().get();

        BarterUtils.showCustomDialog(screen, R.layout.dialog_delogin, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_cancel_button).performClick();
        assertFalse(dialog.isShowing());
        assertNotNull(userDao.getCurrentUser());
        assertFalse(accountChangeAnnounced());

        // A fresh dialog is shown for the second attempt, and getLatestDialog returns the most
        // recent one, so the OK click acts on it and not on the dismissed first dialog.
        BarterUtils.showCustomDialog(screen, R.layout.dialog_delogin, false);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_button).performClick();
        assertNull(userDao.getCurrentUser());
        assertTrue(accountChangeAnnounced());
    }

    @Test
    public void loginElsewhereCanOnlyBeAcknowledged() {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).create().get();

        // With the true flag and the foreign-login layout, back and outside touches cannot dismiss
        // the dialog, and the view has no cancel button.
        BarterUtils.showCustomDialog(screen, R.layout.dialog_foreignlogin, true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertNull(dialog.findViewById(R.id.dialog_cancel_button));
    }
}
