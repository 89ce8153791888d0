/*
 * Keeps the profile screen's goods list in step with edits broadcast as refresh_sell or
 * refresh_buy. A goods extra replaces the first entry with the same product id in place and
 * redraws the adapter. A broadcast without one reloads the whole list, and other actions are
 * ignored.
 */
package com.gardalix.barter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gardalix.barter.bean.Goods;

final class ProfileGoodsUpdateReceiver extends BroadcastReceiver{

	private ProfileActivity activity;
	
	ProfileGoodsUpdateReceiver(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("com.gardalix.barter.home.refresh_sell") || intent.getAction().equals("com.gardalix.barter.home.refresh_buy")){
			Goods goods = (Goods) intent.getSerializableExtra("goods");
			if(goods != null){			
				for(int i = 0 ; i < activity.goodsList.size() ; i ++){			
					if(activity.goodsList.get(i).getProductId() == goods.getProductId()){
						// Removing and then adding at the same index keeps the list order. An id
						// with no match changes nothing and triggers no reload.
						activity.goodsList.remove(i);
						activity.goodsList.add(i, goods);
						activity.goodsAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
			else{
				activity.loadGoodsList();
			}
		}
	}

}
