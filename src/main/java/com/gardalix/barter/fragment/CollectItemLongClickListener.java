/*
 * Long-press handler for the collect list that does nothing and returns false, so the long press
 * is left unconsumed.
 */
package com.gardalix.barter.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * 长按事件
 */
final class CollectItemLongClickListener implements AdapterView.OnItemLongClickListener {

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		return false;
	}
	
	
	
}
