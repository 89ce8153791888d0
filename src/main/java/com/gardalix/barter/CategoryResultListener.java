package com.gardalix.barter;

import android.app.Activity;
import android.content.Intent;

import com.gardalix.barter.filter.FilterView1;

/**
 * Hands a picked category back to the caller that opened the category list. The parent and child
 * names and ids go into a result intent, and then the screen closes.
 */
final class CategoryResultListener implements FilterView1.CategorySelectionListener {

	private CategoryListActivity activity;
	
	CategoryResultListener(CategoryListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCategorySelected(int parentId, String parent, int childId, String child) {
		Intent data = new Intent();
		data.putExtra("parent", parent);
		data.putExtra("child", child);
		data.putExtra("parentId", parentId);
		data.putExtra("childId", childId);
		// The result is set before finish, so the caller's onActivityResult receives all four
		// extras with RESULT_OK.
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}

}
