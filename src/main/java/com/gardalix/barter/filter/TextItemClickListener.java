/*
 * Row tap handler for FilterView0. It moves the selection to the tapped row, redraws the list so
 * the check mark follows, then reports the position.
 */
package com.gardalix.barter.filter;

import android.view.View;

final class TextItemClickListener implements View.OnClickListener {

	private FilterView0.ItemTextAdapter adapter;

	private int position;

	TextItemClickListener(FilterView0.ItemTextAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		adapter.filterView.selectedIndex = position;
		adapter.notifyDataSetChanged();
		// The view's listener must be set before this runs; otherwise the call throws
		// NullPointerException.
		adapter.filterView.listener.onPositionSelected(adapter.filterView.selectedIndex);
	}

}
