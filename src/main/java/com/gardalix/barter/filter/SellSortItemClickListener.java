/*
 * Row tap handler for SellFilterView2's sort list. It stores the tapped SortOrder. For DEFAULT it
 * unchecks every radio button and checkbox and hides the footer; for any other order it shows the
 * footer. It then redraws the list so the check mark moves.
 */
package com.gardalix.barter.filter;

import android.view.View;
import android.widget.RadioButton;

final class SellSortItemClickListener implements View.OnClickListener {

	private SellFilterView2.SellSortAdapter adapter;

	private int position;

	SellSortItemClickListener(SellFilterView2.SellSortAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		adapter.filterView.sortOrder = SortOrder.values()[position];
		if (adapter.filterView.sortOrder == SortOrder.DEFAULT) {
			// Every direct child of the radio group must be a RadioButton, or the cast in the loop
			// fails.
			int count = adapter.filterView.radioGroup.getChildCount();
			for (int i = 0; i < count; i++) {
				((RadioButton) adapter.filterView.radioGroup.getChildAt(i)).setChecked(false);
			}
			// The checkboxes are cleared here, but checkedCode is not reset in this method.
			adapter.filterView.checkBox0.setChecked(false);
			adapter.filterView.checkBox1.setChecked(false);
			adapter.filterView.checkBox2.setChecked(false);
			adapter.filterView.footerView.setVisibility(View.GONE);
		} else {
			adapter.filterView.footerView.setVisibility(View.VISIBLE);
		}
		// The adapter reads sortOrder when drawing rows, so this redraw moves the check mark to
		// the tapped row.
		adapter.notifyDataSetChanged();
	}

}
