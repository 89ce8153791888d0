/*
 * Applies a category choice from the drop-down filter to a BaseBarterFragment. It stores both ids,
 * writes the child name on tab 1, reloads the data and closes the popup.
 */
package com.gardalix.barter.fragment;

import com.gardalix.barter.DropDownPopup;
import com.gardalix.barter.filter.FilterView1;

final class BaseCategoryFilterListener implements FilterView1.CategorySelectionListener {
	private BaseBarterFragment fragment;
	private DropDownPopup popup;

	BaseCategoryFilterListener(BaseBarterFragment baseBarterFragment, DropDownPopup popup) {
		this.fragment = baseBarterFragment;
		this.popup = popup;
	}

	@Override
	public void onCategorySelected(int parentId, String parentName, int childId, String childName) {
		// Both ids are set before loadData, so the reload uses the new filter.
		fragment.cateId = parentId;
		fragment.subCateId = childId;
		fragment.tabTextSetter.setTabText(1, childName);
		// 重新加载数据
		fragment.loadData(true);
		popup.dismiss();
	}
}
