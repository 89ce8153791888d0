/*
 * When a category load completes, hides the activity's alert and opens CategoryListActivity with
 * the categories from CommonUtils.loadCategories and a "displace with" title; the pick returns to
 * the activity's onActivityResult under request code 2015. On error it shows the loading-category
 * message instead.
 */
package com.gardalix.barter;

import android.content.Intent;

import com.gardalix.barter.bean.CategoryParent;

import java.util.ArrayList;

final class CategoryPickCallback implements CxApplication.Callback {

	private DisplaceTargetActivity activity;

	CategoryPickCallback(final DisplaceTargetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onComplete() {
		this.activity.alertWidget.hide();
		// Load all categories
		ArrayList<CategoryParent> categories = com.renrelor.util.CommonUtils
				.loadCategories(this.activity, true);
		// Start goods creating category pick activity.
		Intent intent = new Intent(this.activity, CategoryListActivity.class);
		intent.putExtra("categories", categories);
		intent.putExtra("title", R.string.displace_with);
		activity.startActivityForResult(intent,
				2015);
	}

	@Override
	public final void onError() {
		activity.alertWidget.show(R.string.now_loading_category_list, true);
	}
}
