package com.gardalix.barter.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * 长按事件
 */
final class CollectItemLongClickListener implements AdapterView.OnItemLongClickListener {

	@Override
	public final boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		
		// Returning false reports the long press as not consumed.
		return false;
	}
	
	
	
}
