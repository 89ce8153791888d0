/*
 * Applies a sort chosen in the buy filter view: it stores the sort on BuyFragment, reloads from
 * the first page so the new order starts fresh, then closes the popup.
 */
package com.gardalix.barter.fragment;

import com.gardalix.barter.DropDownPopup;
import com.gardalix.barter.filter.BuyFilterView2;
import com.gardalix.barter.filter.SortOrder;

final class BuyFilterListener implements BuyFilterView2.SortSelectionListener {
	private BuyFragment fragment;
	private DropDownPopup popup;

	BuyFilterListener(BuyFragment fragment, DropDownPopup popup) {
		this.fragment = fragment;
		this.popup = popup;
	}

	@Override
	public void onSortSelected(SortOrder type) {
		fragment.sortType = type;
		// 重新加载数据
		fragment.loadData(true);
		popup.dismiss();
	}
}
