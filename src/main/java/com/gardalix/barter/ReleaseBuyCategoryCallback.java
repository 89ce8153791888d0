/*
 * Runs once categories are available: it hides the error alert and shows the names of the
 * activity's selected category and subcategory. On error it shows a network alert.
 */
package com.gardalix.barter;

import com.gardalix.barter.bean.CategoryChild;
import com.gardalix.barter.bean.CategoryParent;
import com.renrelor.util.CommonUtils;

import java.util.ArrayList;

/**
 * 分类获取回调
 */
final class ReleaseBuyCategoryCallback implements CxApplication.Callback {
	private ReleaseBuyActivity activity;
	
	ReleaseBuyCategoryCallback(ReleaseBuyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onComplete() {
		activity.errorAlert.hide();
		
		ArrayList<CategoryParent> categories = CommonUtils.loadCategories(activity, false);
		for(CategoryParent parent : categories) {
			if(parent.getId() == activity.categoryId) {
				String category = parent.getName();
				String subCategory = "";
				for(CategoryChild child : parent.getChilds()) {
					// The last matching child's name is kept; if no child matches, subCategory
					// stays empty and the shown text ends with a trailing space.
					subCategory = child.getId() == activity.subCategoryId ? child.getName() : subCategory;
				}
				activity.categoryView.setText(category + " " + subCategory);
			}
		}
	}

	@Override
	public void onError() {
		activity.errorAlert.show(R.string.network_error, true);
	}
}
