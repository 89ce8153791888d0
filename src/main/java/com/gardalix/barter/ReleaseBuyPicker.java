/*
 * Wheel listener for the buy range: it stores the chosen position as rangeIndex and shows the
 * matching name from rangeNames.
 */
package com.gardalix.barter;

import com.gardalix.barter.widget.wheel.WheelPicker;

/**
 * 类型选择
 */
final class ReleaseBuyPicker implements WheelPicker.WheelItemSelectedListener {
    private ReleaseBuyActivity activity;
    
    ReleaseBuyPicker(ReleaseBuyActivity activity) {
    	this.activity = activity;
    }
	
	@Override
	public void onItemSelected(int position) {
		activity.rangeIndex = position;
		activity.rangeView.setText(activity.rangeNames[position]);
	}
}
