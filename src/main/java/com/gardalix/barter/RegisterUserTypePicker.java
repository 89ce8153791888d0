/*
 * Wheel listener for user type: it stores the position as the post index, shows the matching label
 * and saves the index as the user type.
 */
package com.gardalix.barter;

import android.view.View;

import com.gardalix.barter.widget.wheel.WheelPicker;

/**
 * 用户类型选择
 */
final class RegisterUserTypePicker implements WheelPicker.WheelItemSelectedListener {
    private RegisterActivity activity;
    private String[] items;
    
    RegisterUserTypePicker(RegisterActivity activity, String[] items) {
    	this.activity = activity;
    	this.items = items;
    }
    
	@Override
	public void onItemSelected(int position) {
		activity.postIndex = position;
		activity.postView.setText(items[activity.postIndex]);
		activity.user.setUser_type(activity.postIndex);
		// Only type 0 shows the bottom section; choosing any other type hides it.
		if (activity.postIndex == 0) {
			activity.bottomView.setVisibility(View.VISIBLE);
		} else {
			activity.bottomView.setVisibility(View.GONE);
		}
	}
}
