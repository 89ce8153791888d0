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
 * 信息获取回调
 */
final class ReleaseBuyCategoryPicker implements CxApplication.Callback {
	private ReleaseBuyActivity activity;
	
	ReleaseBuyCategoryPicker(ReleaseBuyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onComplete() {
		activity.errorAlert.hide();
		
		ArrayList<CategoryParent> categories = CommonUtils
				.loadCategories(activity, false);
		
		Intent intent = new Intent(activity, CategoryListActivity.class);
		intent.putExtra("categories", categories);
		intent.putExtra("title", R.string.publish_idle);
		intent.putExtra("default", activity.descView.getText().toString());
		
		// Request code 2015 identifies this result when it returns to the activity.
		activity.startActivityForResult(intent, 2015);
	}

	@Override
	public void onError() {
		activity.errorAlert.show(R.string.network_error, true);
	}
}
