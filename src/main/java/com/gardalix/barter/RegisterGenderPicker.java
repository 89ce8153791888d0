/*
 * Wheel listener for gender: the chosen position is stored as the gender index, its label is
 * shown, and the same index is saved as the user's sex.
 */
package com.gardalix.barter;

import com.gardalix.barter.widget.wheel.WheelPicker;

/**
 * 性别选择
 */
final class RegisterGenderPicker implements WheelPicker.WheelItemSelectedListener {
    private RegisterActivity activity;
    private String[] items;

    RegisterGenderPicker(RegisterActivity activity, String[] items) {
    	this.activity = activity;
    	this.items = items;
    }
    
	@Override
	public void onItemSelected(int position) {
		activity.genderIndex = position;
		activity.genderView.setText(items[position]);
		activity.user.setSex(activity.genderIndex);
	}
}
