/*
 * Live search for the university picker. On each text change it queries the activity's data source
 * with the whole current text and replaces the shown list with the matches.
 */
package com.gardalix.barter;

import android.text.Editable;
import android.text.TextWatcher;

import com.gardalix.barter.bean.University;

import java.util.ArrayList;

final class UniversitySearchWatcher implements TextWatcher {

	private UniversityListActivity activity;
	
	UniversitySearchWatcher(UniversityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// each user input, pass the input content to the datasource, and get
		// back a new pattern list
		String pattern = s.toString();
		// Empty text skips the query and clears the list, so an empty field shows no rows rather
		// than every university.
		if (pattern.length() != 0) {
			ArrayList<University> newUniversities = activity.universityDataSource
					.searchUniversities(pattern);
			// The list is cleared and refilled in place, so the activity keeps the same list
			// object.
			activity.universities.clear();
			activity.universities.addAll(newUniversities);
			activity.universityAdapter.notifyDataSetChanged();
		} else {
			activity.universities.clear();
			activity.universityAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
