/*
 * Long-press handler that returns false, so the press is not consumed and ordinary click handling
 * can still happen.
 */
package com.gardalix.barter;

import android.view.View;
import android.widget.AdapterView;

final class OrderItemLongClickListener implements AdapterView.OnItemLongClickListener {

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}
}
