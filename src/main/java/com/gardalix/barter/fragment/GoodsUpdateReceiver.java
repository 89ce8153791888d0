/*
 * Keeps BaseBarterFragment's goods list in step with refresh_sell and refresh_buy broadcasts;
 * other actions are ignored.
 */
package com.gardalix.barter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gardalix.barter.bean.Goods;

final class GoodsUpdateReceiver extends BroadcastReceiver {
	private BaseBarterFragment fragment;

	GoodsUpdateReceiver(BaseBarterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.gardalix.barter.home.refresh_sell")
				|| intent.getAction().equals("com.gardalix.barter.home.refresh_buy")) {
			Goods goods = (Goods) intent.getSerializableExtra("goods");
			// With a goods extra, the item with the same product id is replaced at its index and
			// the list is refreshed; if no item matches, nothing changes. Without the extra, the
			// list reloads from page 1.
			if (goods != null) {
				for (int i = 0; i < fragment.goods.size(); i++) {
					if (fragment.goods.get(i).getProductId() == goods.getProductId()) {
						fragment.goods.remove(i);
						fragment.goods.add(i, goods);
						fragment.adapter.notifyDataSetChanged();
						return;
					}
				}
				return;
			}
			fragment.loadData(true);
		}
	}
}
