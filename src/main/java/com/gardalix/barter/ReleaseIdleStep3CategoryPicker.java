/*
 * When categories are available, opens the category list for a result and passes the categories, a
 * title and the current description text; on error it shows a network alert.
 */
package com.gardalix.barter;

import android.content.Intent;

import com.gardalix.barter.bean.CategoryParent;
import com.renrelor.util.CommonUtils;

import java.util.ArrayList;

/**
 * 类目选择
 */
final class ReleaseIdleStep3CategoryPicker implements CxApplication.Callback {
	private ReleaseIdleStep3Activity activity;

	ReleaseIdleStep3CategoryPicker(ReleaseIdleStep3Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete() {
		activity.alertWidget.hide();

		ArrayList<CategoryParent> categories = CommonUtils
				.loadCategories(activity, false);

		Intent intent = new Intent(activity, CategoryListActivity.class);
		intent.putExtra("categories", categories);
		intent.putExtra("title", R.string.publish_idle);
		intent.putExtra("default", activity.descView.getText()
				.toString());

		// The list is started for a result under request code 2015, so its answer returns to the
		// activity's onActivityResult with that code.
		activity.startActivityForResult(intent, 2015);
	}

	@Override
	public void onError() {
		activity.alertWidget.show(R.string.network_error, true);
	}

}
