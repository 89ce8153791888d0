/*
 * Turns the checked time-range radio button in SellFilterView2 into a code stored in checkedCode:
 * one year gives 10, half year 9, one week 7, one day 0, and all -1.
 */
package com.gardalix.barter.filter;

import android.widget.RadioGroup;

import com.gardalix.barter.R;

final class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {

	private SellFilterView2 owner;

	RadioCheckedListener(SellFilterView2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// These are the same codes setFilter switches on to check a button, so the two tables must
		// change together.
		int[] codes = new int[] { 10, 9, 7, 0, -1 };
		switch (checkedId) {
		case R.id.opt_one_year:
			owner.checkedCode = codes[0];
			break;
		case R.id.opt_half_year:
			owner.checkedCode = codes[1];
			break;
		case R.id.opt_one_week:
			owner.checkedCode = codes[2];
			break;
		case R.id.opt_one_day:
			owner.checkedCode = codes[3];
			break;
		case R.id.opt_all:
			owner.checkedCode = codes[4];
			break;

		// Any other id leaves checkedCode as it was.
		default:
			break;
		}
	}

}
