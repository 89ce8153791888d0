/*
 * Item-click handler for FilterView0's ListView. It forwards the clicked position to the view's
 * listener without changing selectedIndex or the check mark.
 */
package com.gardalix.barter.filter;

import android.view.View;
import android.widget.AdapterView;

final class PositionClickListener implements AdapterView.OnItemClickListener {

	private FilterView0 owner;

	PositionClickListener(FilterView0 owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.listener.onPositionSelected(position);
	}

}
