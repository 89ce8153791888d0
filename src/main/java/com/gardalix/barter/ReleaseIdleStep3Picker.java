/*
 * Wheel listener for item condition: it stores the chosen position as qualityIndex and shows the
 * matching label from qualityOptions.
 */
package com.gardalix.barter;

import com.gardalix.barter.widget.wheel.WheelPicker;

/**
 * 交易成色选择
 */
final class ReleaseIdleStep3Picker implements WheelPicker.WheelItemSelectedListener {
	private ReleaseIdleStep3Activity activity;

	ReleaseIdleStep3Picker(ReleaseIdleStep3Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int position) {
		activity.qualityIndex = position;
		activity.qualityView
				.setText(activity.qualityOptions[position]);
	}
}
