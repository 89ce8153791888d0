/*
 * Confirm-button handler for BuyFilterView2. It passes the view's current sort order to the view's
 * sort listener.
 */
package com.gardalix.barter.filter;

import android.view.View;

final class BuyConfirmClickListener implements View.OnClickListener {

	private BuyFilterView2 owner;

	BuyConfirmClickListener(BuyFilterView2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.sortListener.onSortSelected(owner.sortOrder);
	}

}
