/*
 * Shows the start price row while the checkbox is checked and hides it when the box is unchecked.
 */
package com.gardalix.barter;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;

/**
 * 选中处理
 */
final class ReleaseIdleStep3CheckedListener implements OnCheckedChangeListener {
	private ReleaseIdleStep3Activity activity;
	
	ReleaseIdleStep3CheckedListener(ReleaseIdleStep3Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// The row is looked up on every change; GONE removes it from the layout instead of leaving
		// blank space.
		LinearLayout startPriceLayout = (LinearLayout) activity.findViewById(R.id.ll_start_price);
		if (isChecked) {
			startPriceLayout.setVisibility(View.VISIBLE);
		} else {
			startPriceLayout.setVisibility(View.GONE);
		}
	}
}
