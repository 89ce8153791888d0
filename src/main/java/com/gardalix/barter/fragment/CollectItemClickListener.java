/*
 * Turns a collect-list row click into a goods-detail request on the fragment. It subtracts the
 * list's header views first so the index matches goodsList, and passes false where a buy click
 * passes true.
 */
package com.gardalix.barter.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * 条目点击监听器
 */
final class CollectItemClickListener implements
		AdapterView.OnItemClickListener {
	private MyCollectListFragment fragment;

	CollectItemClickListener(MyCollectListFragment myCollectListFragment) {
		this.fragment = myCollectListFragment;	
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int index,
			long id) {
		int pos = index - fragment.pullListView.getRefreshableView().getHeaderViewsCount();
		fragment.openGoodsDetail(pos, false, fragment.queryType);
	}
}
