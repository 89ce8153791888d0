/*
 * Copies every value chosen in the sell filter view onto SellFragment, reloads from page 1 with
 * the new filter, and closes the popup.
 */
package com.gardalix.barter.fragment;

import com.gardalix.barter.DropDownPopup;
import com.gardalix.barter.filter.SellFilterView2;
import com.gardalix.barter.filter.SortOrder;

final class SellFilterListener implements SellFilterView2.FilterChangeListener {
	private SellFragment fragment;
	private DropDownPopup popup;

	SellFilterListener(SellFragment fragment, DropDownPopup popup) {
		this.fragment = fragment;
		this.popup = popup;
	}

	@Override
	public void onFilterChanged(SortOrder type, boolean onlyRecommended, boolean onlyReplaceable,
			boolean onlyPriceNegotiable, int rolex) {
		// All five fields are set before loadData runs, because loadData builds its request from
		// them.
		fragment.sortType = type;
		fragment.rolex = rolex;
		fragment.onlyRecommended = onlyRecommended;
		fragment.onlyReplaceable = onlyReplaceable;
		fragment.onlyPriceNegotiable = onlyPriceNegotiable;
		// 重新加载数据
		fragment.loadData(true);
		popup.dismiss();
	}
}
