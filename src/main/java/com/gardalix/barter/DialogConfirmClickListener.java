/*
 * Confirm handler for a ReleaseTypePopup: it dismisses the popup first and then calls its
 * listener's gotoBuy.
 */
package com.gardalix.barter;

import android.view.View;

final class DialogConfirmClickListener implements View.OnClickListener {

	private ReleaseTypePopup dialog;
	
	DialogConfirmClickListener(ReleaseTypePopup dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		dialog.listener.gotoBuy();
	}

}
