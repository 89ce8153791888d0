/*
 * Confirm handler for SellFilterView2. It sends the sort order, the three checkbox states and the
 * time-range code to the filter listener.
 */
package com.gardalix.barter.filter;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
	private SellFilterView2 owner;

	ConfirmClickListener(SellFilterView2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.listener.onFilterChanged(owner.sortOrder, owner.checkBox0.isChecked(), owner.checkBox1.isChecked(), owner.checkBox2.isChecked(), owner.checkedCode);
	}

}
