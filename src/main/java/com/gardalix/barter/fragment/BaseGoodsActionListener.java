/*
 * Goods adapter callbacks for BaseBarterFragment. A buy tap opens the goods detail for that
 * position with the buy flag true and the fragment's own type.
 */
package com.gardalix.barter.fragment;

import com.gardalix.barter.adapter.GoodsAdapter;

/**
 * Only the buy action is handled. The other callbacks do nothing.
 */
final class BaseGoodsActionListener implements GoodsAdapter.OnGoodsActionListener {
	private BaseBarterFragment fragment;

	BaseGoodsActionListener(BaseBarterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCollectionChanged(int position) {

	}

	@Override
	public void onBuyClick(int position) {
		// The adapter position is used as given, with no header offset.
		fragment.openGoodDetail(position, true, fragment.type);
	}

	@Override
	public void onMessageClick(int position) {

	}

	@Override
	public void onContactClick(int position) {

	}
}
