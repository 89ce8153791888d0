/*
 * Wheel picker callback for the profile gender row: the chosen index becomes activity.gender, and
 * its name from genderNames is shown in genderView.
 */
package com.gardalix.barter;

import com.gardalix.barter.widget.wheel.WheelPicker;

/**
 * 性别选择
 */
final class ImproveProfileGenderPickListener implements WheelPicker.WheelItemSelectedListener {
	private ImproveProfileActivity activity;
	
	ImproveProfileGenderPickListener(ImproveProfileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(int position) {
		// The wheel position is stored as the gender value and must be a valid index into
		// genderNames.
		activity.gender = position;
		activity.genderView.setText(activity.genderNames[position]);
	}
}
