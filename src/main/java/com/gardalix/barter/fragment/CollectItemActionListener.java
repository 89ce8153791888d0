/*
 * Forwards the goods adapter's row-button actions to the collect-list fragment. Only a buy click
 * does anything: it opens the goods detail with true and the fragment's queryType, where a plain
 * row click passes false.
 */
package com.gardalix.barter.fragment;

import com.gardalix.barter.adapter.GoodsAdapter;

/**
 * 条目操作监听器
 */
final class CollectItemActionListener implements GoodsAdapter.OnGoodsActionListener {
	private MyCollectListFragment fragment;

	CollectItemActionListener(MyCollectListFragment myCollectListFragment) {
		this.fragment = myCollectListFragment;
	}

	@Override
	public final void onBuyClick(int index) {
		fragment.openGoodsDetail(index, true, fragment.queryType);
	}

	@Override
	public final void onContactClick(int index) {
		
	}
	@Override
	public final void onMessageClick(int index) {
		
	}

	@Override
	public final void onCollectionChanged(int index) {
		
	}
	
	
}
