/*
 * Row tap handler for BuyFilterView2's sort list. It stores the tapped SortOrder in the view and
 * redraws the list so the check mark moves, without notifying any listener.
 */
package com.gardalix.barter.filter;

import android.view.View;

final class BuySortItemClickListener implements View.OnClickListener {

	private BuyFilterView2.BuySortAdapter adapter;

	private int position;

	BuySortItemClickListener(BuyFilterView2.BuySortAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		adapter.filterView.sortOrder = SortOrder.values()[position];
		adapter.notifyDataSetChanged();
	}

}
