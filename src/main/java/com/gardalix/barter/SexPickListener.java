package com.gardalix.barter;

import com.gardalix.barter.widget.dialog.ChoiceDialog;

final class SexPickListener implements ChoiceDialog.WheelItemSelectedListener {
	private EditProfileActivity profileActivity;
	private String[] sexLabels;

	SexPickListener(EditProfileActivity profileActivity, String[] sexLabels) {
		this.profileActivity = profileActivity;
		this.sexLabels = sexLabels;
	}

	@Override
	public final void onItemSelected(int index) {
		profileActivity.sex = index;
		profileActivity.sexView.setText(sexLabels[index]);
		profileActivity.user.setSex(profileActivity.sex);
	}
}
