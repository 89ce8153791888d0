/*
 * Click listener bound to one list position: a click records that position as the activity's
 * selected index and redraws the list so the selection shows.
 */
package com.gardalix.barter;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 点击选中事件
 */
final class IdleListItemClickListener implements OnClickListener {
	
	private IdleListActivity.GoodsAdapter adapter;
	private int position;
	
	IdleListItemClickListener(IdleListActivity.GoodsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.selectedIndex = position;
		adapter.activity.adapter.notifyDataSetChanged();
	}
}
