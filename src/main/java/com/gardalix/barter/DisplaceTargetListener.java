/*
 * Keeps a DisplaceTargetActivity's chosen range in step with a wheel picker.
 */
package com.gardalix.barter;

import com.gardalix.barter.widget.wheel.WheelPicker;

/**
 * 置换目标列表项选择事件监听器
 */
final class DisplaceTargetListener implements
		WheelPicker.WheelItemSelectedListener {
	private DisplaceTargetActivity activity;// 置换目标活动

	// 构造函数
	DisplaceTargetListener(DisplaceTargetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(int rangeIndex) {
		// Stores the picked index and shows the matching entry of the activity's rangeOptions
		// array in its range text view.
		this.activity.rangeIndex = rangeIndex;
		this.activity.rangeView
				.setText(this.activity.rangeOptions[rangeIndex]);
	}
}
