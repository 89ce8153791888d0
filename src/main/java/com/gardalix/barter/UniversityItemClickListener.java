/*
 * Returns the tapped university to the calling screen: it goes into a university extra, the result
 * is set to RESULT_OK, and the list screen finishes.
 */
package com.gardalix.barter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gardalix.barter.bean.University;

final class UniversityItemClickListener implements AdapterView.OnItemClickListener {

	private UniversityListActivity activity;
	/**
	 * The list whose header count offsets click positions.
	 */
	private ListView listView;
	
	UniversityItemClickListener(UniversityListActivity activity, ListView listView) {
		this.activity = activity;
		this.listView = listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracting header views maps rows onto universities: with two headers, position 2 is
		// index 0.
		University university = activity.universities.get(position - listView.getHeaderViewsCount());
		Intent intent = new Intent();
		intent.putExtra("university", university);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

}
