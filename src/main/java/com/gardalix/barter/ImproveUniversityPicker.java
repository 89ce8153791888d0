package com.gardalix.barter;

import com.gardalix.barter.widget.wheel.WheelPicker;

/**
 * 学校选择
 */
final class ImproveUniversityPicker implements WheelPicker.WheelItemSelectedListener {
	private ImproveUniversityActivity activity;
	private String[] items;
	
	ImproveUniversityPicker(ImproveUniversityActivity activity, String[] items) {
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
