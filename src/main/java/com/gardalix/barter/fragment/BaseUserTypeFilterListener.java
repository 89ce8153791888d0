/*
 * Applies a user-type choice from the drop-down filter. The position becomes fragment.userType,
 * its title from tabTitles goes on tab 0, the data reloads and the popup closes.
 */
package com.gardalix.barter.fragment;

import com.gardalix.barter.DropDownPopup;
import com.gardalix.barter.filter.FilterView0;

final class BaseUserTypeFilterListener implements FilterView0.PositionSelectionListener {
	private BaseBarterFragment fragment;
	private DropDownPopup popup;

	BaseUserTypeFilterListener(BaseBarterFragment baseBarterFragment, DropDownPopup popup) {
		this.fragment = baseBarterFragment;
		this.popup = popup;
	}

	@Override
	public void onPositionSelected(int position) {
		fragment.userType = position;
		// The position must index tabTitles; userType is set before loadData, so the reload sees
		// it.
		fragment.tabTextSetter.setTabText(0, fragment.tabTitles[fragment.userType]);
		fragment.loadData(true);
		popup.dismiss();
	}
}
