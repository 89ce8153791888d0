/*
 * Copies the grade picked on the wheel into EditProfileActivity's grade field. The index goes
 * straight into gradeLabels, so the array must match the wheel's items in order.
 */
package com.gardalix.barter;

import com.gardalix.barter.widget.wheel.WheelPicker;

final class GradePickListener implements WheelPicker.WheelItemSelectedListener {
	private EditProfileActivity profileActivity;
	private String[] gradeLabels;

	GradePickListener(EditProfileActivity profileActivity, String[] gradeLabels) {
		this.profileActivity = profileActivity;
		this.gradeLabels = gradeLabels;
	}

	@Override
	public final void onItemSelected(int index) {
		profileActivity.gradeEdit.setText(gradeLabels[index]);
	}
}
