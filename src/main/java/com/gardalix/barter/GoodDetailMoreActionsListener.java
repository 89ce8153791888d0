/*
 * Backs the two entries of the goods detail screen's more-actions popup. Share opens a bottom
 * action dialog wired to GoodDetailShareListener. Report checks the logged-in user before opening
 * a text area, whose result comes back to GoodDetailActivity under request code 212.
 */
package com.gardalix.barter;

import android.content.Intent;

import com.gardalix.barter.bean.User;
import com.gardalix.barter.database.UserDao;

/**
 * The first action shares the goods; the second reports it.
 */
final class GoodDetailMoreActionsListener implements MoreActionsPopup.MoreActionsListener {

    /**
     * Not private, because the share listener is given this object rather than the activity.
     */
    final GoodDetailActivity activity;

    GoodDetailMoreActionsListener(GoodDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFirstAction() {
        // The dialog's choices go to GoodDetailShareListener, which receives this listener and
        // reaches the activity through it.
        BottomActionDialog dialog = new BottomActionDialog(activity,
                new GoodDetailShareListener(this));
        dialog.show();
    }

    @Override
    public final void onSecondAction() {
        // The current user is read from UserDao again on every tap, so a login finished in
        // LoginActivity counts on the next try.
        UserDao userDao = new UserDao(activity);
        User currentUser = userDao.getCurrentUser();
        // Reporting needs a login, and users cannot report their own goods.
        if (currentUser == null) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        } else if (currentUser.getUser_id() == activity.goods.getUser_id()) {
            activity.alertWidget.show("不能举报自己", true);
        } else {
            Intent intent = new Intent(activity, TextAreaActivity.class);
            // The title extra is a string resource id, not the text itself.
            intent.putExtra("title", R.string.txt_report);
            // Request code 212 identifies this result when it returns to the activity.
            activity.startActivityForResult(intent, 212);
        }
    }

}
