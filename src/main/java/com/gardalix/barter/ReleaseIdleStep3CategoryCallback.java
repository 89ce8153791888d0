/*
 * Once categories are loaded, it hides the alert and shows the goods' category and subcategory
 * names, matched by cate_id and s_cate_id. On error it shows a network alert.
 */
package com.gardalix.barter;

import com.gardalix.barter.bean.CategoryChild;
import com.gardalix.barter.bean.CategoryParent;
import com.renrelor.util.CommonUtils;

import java.util.ArrayList;

/**
 * 分类获取回调
 */
final class ReleaseIdleStep3CategoryCallback implements CxApplication.Callback {
	private ReleaseIdleStep3Activity activity;
	
	ReleaseIdleStep3CategoryCallback(ReleaseIdleStep3Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onComplete() {
		activity.alertWidget.hide();
		
		ArrayList<CategoryParent> categories = CommonUtils
				.loadCategories(activity, false);
		for (CategoryParent parent : categories) {
			if (parent.getId() == activity.goods.getCate_id()) {
				String category = parent.getName();
				String subCategory = "";
				for (CategoryChild child : parent.getChilds()) {
					// The last child with a matching id wins; with no match, the text is the
					// category name followed by a space.
					subCategory = child.getId() == activity.goods.getS_cate_id() ? child
							.getName() : subCategory;
				}
				activity.categoryView.setText(category + " " + subCategory);
			}
		}
	}

	@Override
	public void onError() {
		activity.alertWidget.show(R.string.network_error, true);
	}

}
