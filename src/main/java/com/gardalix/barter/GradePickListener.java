package com.gardalix.barter;

import com.gardalix.barter.widget.dialog.ChoiceDialog;

final class GradePickListener implements ChoiceDialog.WheelItemSelectedListener {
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
