/*
 * Opens goods detail for a tapped row, subtracting header rows so the index matches the fragment's
 * data, and passing the fragment's type along.
 */
package com.gardalix.barter.fragment;

import android.view.View;
import android.widget.AdapterView;

final class BaseItemClickListener implements AdapterView.OnItemClickListener {
	private BaseBarterFragment fragment;

	BaseItemClickListener(BaseBarterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.openGoodDetail(
				position - fragment.listView.getRefreshableView().getHeaderViewsCount(),
				false, fragment.type);
	}
}
