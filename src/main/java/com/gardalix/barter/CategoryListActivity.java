/*
 * Shows a category picker: the category list arrives as a serializable intent extra, a FilterView1
 * displays it, and picks go to a CategoryResultListener that holds this activity.
 */
package com.gardalix.barter;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.gardalix.barter.filter.FilterView1;

import java.util.ArrayList;

public class CategoryListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_category_list);

		TextView titleView = (TextView) findViewById(R.id.title_text);
		Intent intent = getIntent();
		// The title extra is a string resource id, not text. getIntExtra falls back to 0 when the
		// extra is absent.
		titleView.setText(intent.getIntExtra("title", 0));

		final FilterView1 classifyView = (FilterView1) findViewById(R.id.filter_layout);
		ArrayList categories
				= (ArrayList) intent.getSerializableExtra("categories");
		classifyView.setParents(categories);
		classifyView.setCategoryListener(new CategoryResultListener(this));
	}
}
