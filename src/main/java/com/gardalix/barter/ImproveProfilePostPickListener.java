/*
 * Wheel picker callback for the user role row: the chosen index is saved as activity.postType, and
 * the matching name from postNames is shown in postView.
 */
package com.gardalix.barter;

import com.gardalix.barter.widget.wheel.WheelPicker;

/**
 * 用户身份选择
 */
final class ImproveProfilePostPickListener implements WheelPicker.WheelItemSelectedListener {
	
	private ImproveProfileActivity activity;
	
	ImproveProfilePostPickListener(ImproveProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int position) {
		// The wheel position is stored as the post type and must be a valid index into postNames.
		activity.postType = position;
		activity.postView.setText(activity.postNames[position]);
	}
}
