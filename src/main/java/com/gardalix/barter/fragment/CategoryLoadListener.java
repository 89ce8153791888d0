/*
 * Continues opening the category filter once the application reports that category loading has
 * finished: it fills the filter view and shows the popup under the header view.
 */
package com.gardalix.barter.fragment;

import com.gardalix.barter.CxApplication;
import com.gardalix.barter.DropDownPopup;
import com.gardalix.barter.R;
import com.gardalix.barter.bean.CategoryParent;
import com.gardalix.barter.filter.FilterView1;
import com.renrelor.util.CommonUtils;

import java.util.ArrayList;

final class CategoryLoadListener implements CxApplication.Callback {
	private BaseBarterFragment fragment;
	private FilterView1 filterView;
	private DropDownPopup popup;

	CategoryLoadListener(BaseBarterFragment baseBarterFragment, FilterView1 filterView,
			DropDownPopup popup) {
		this.fragment = baseBarterFragment;
		this.filterView = filterView;
		this.popup = popup;
	}

	@Override
	public void onComplete() {
		// The loading indicator is hidden before the categories are read back, and the popup is
		// toggled only after the filter view has its parents, so it opens already filled.
		fragment.loadingView.hide();
		ArrayList<CategoryParent> categorys = CommonUtils
				.loadCategories(fragment.getActivity(), true);
		filterView.setParents(categorys);
		popup.toggleDropDown(fragment.headerView);
	}

	@Override
	public void onError() {
		fragment.loadingView.show(R.string.network_anomaly, true);
	}
}
