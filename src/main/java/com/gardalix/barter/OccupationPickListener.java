/*
 * Reacts to the occupation wheel in EditProfileActivity. Index 0 shows the school and grade rows,
 * filled from the user. Any other index shows the industry row with city and industry. The index
 * is then saved as userType and its label shown.
 */
package com.gardalix.barter;

import android.view.View;

import com.gardalix.barter.widget.wheel.WheelPicker;

final class OccupationPickListener implements WheelPicker.WheelItemSelectedListener {
	private EditProfileActivity profileActivity;

	OccupationPickListener(EditProfileActivity profileActivity) {
		this.profileActivity = profileActivity;
	}

	@Override
	public final void onItemSelected(int index) {
		if (index == 0) { //学生
			profileActivity.schoolLayout.setVisibility(View.VISIBLE);
			profileActivity.gradeLayout.setVisibility(View.VISIBLE);
			profileActivity.industryLayout.setVisibility(View.GONE);
			profileActivity.schoolView.setText(profileActivity.user.getSchool());
			profileActivity.gradeEdit.setText(profileActivity.user.getGrade());
		} else {
			profileActivity.schoolLayout.setVisibility(View.GONE);
			profileActivity.gradeLayout.setVisibility(View.GONE);
			profileActivity.industryLayout.setVisibility(View.VISIBLE);
			// Slashes are stripped from the stored city, so "A/B" displays as "AB"; the city must
			// not be null.
			profileActivity.cityView.setText(profileActivity.user.getCity().replace("/", ""));
			profileActivity.industryView.setText(profileActivity.user.getIndustry());
		}
		// The wheel index itself becomes userType, so the order of statusOptions defines the type
		// values.
		profileActivity.userType = index;
		profileActivity.userTypeView.setText(profileActivity.statusOptions[index]);
	}
}
