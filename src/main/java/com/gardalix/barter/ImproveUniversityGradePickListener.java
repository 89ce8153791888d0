/*
 * Wheel picker callback for the grade row on the university screen. It only shows the chosen label
 * in gradeView and stores nothing on the activity.
 */
package com.gardalix.barter;

import com.gardalix.barter.widget.wheel.WheelPicker;

/**
 * 年级选择
 */
final class ImproveUniversityGradePickListener implements WheelPicker.WheelItemSelectedListener {
	private ImproveUniversityActivity activity;
	/**
	 * Labels indexed by wheel position.
	 */
	private String[] items;
	
	ImproveUniversityGradePickListener(ImproveUniversityActivity activity, String[] items) {
		this.activity = activity;
		this.items = items;
	}
	
	@Override
	public void onItemSelected(int position) {
		// The position must be a valid index into the items given at construction; only the label
		// is updated.
		activity.gradeView.setText(items[position]);
	}
}
