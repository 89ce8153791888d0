/*
 * Routes a tap on the popup's first row to onFirstAction, then dismisses the popup after that
 * callback returns.
 */
package com.gardalix.barter;

import android.view.View;

final class MoreActionsFirstClickListener implements View.OnClickListener {

    private MoreActionsPopup popup;

    MoreActionsFirstClickListener(MoreActionsPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        popup.listener.onFirstAction();
        popup.dismiss();
    }
}
