/*
 * Applies the sex chosen on the wheel to EditProfileActivity. The index is stored in the sex
 * field, written straight into the user object, and its label from sexLabels is displayed.
 */
package com.gardalix.barter;

import com.gardalix.barter.widget.wheel.WheelPicker;

final class SexPickListener implements WheelPicker.WheelItemSelectedListener {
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
