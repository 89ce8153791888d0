/*
 * Goods-adapter listener for the profile list. Only the buy action is handled: it opens goods
 * detail with true for the current tab. Message, contact and collection events are ignored.
 */
package com.gardalix.barter;

import com.gardalix.barter.adapter.GoodsAdapter;

final class ProfilePageListener implements GoodsAdapter.OnGoodsActionListener{

	private ProfileActivity activity;
	
	ProfilePageListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessageClick(int position) {
		
	}

	@Override
	public void onContactClick(int position) {
		
	}

	@Override
	public void onCollectionChanged(int position) {
		
	}

	@Override
	public void onBuyClick(int position) {
		// The adapter position is used as given, with no header offset.
		activity.openGoodsDetail(position, true, activity.tabType);
	}
	
}
