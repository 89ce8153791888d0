/*
 * Click handler in the release-type popup: it dismisses the popup first, then starts the idle
 * release through the popup's listener.
 */
package com.gardalix.barter;

import android.view.View;

final class IdleReleaseClickListener implements View.OnClickListener {
	private ReleaseTypePopup popup;

	IdleReleaseClickListener(ReleaseTypePopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View view) {
		popup.dismiss();
		popup.listener.gotoIdleRelease();
	}
}
