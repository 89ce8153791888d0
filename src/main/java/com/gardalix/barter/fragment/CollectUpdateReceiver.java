/*
 * Keeps the collect list in step with the sell and buy refresh broadcasts. A broadcast carrying a
 * goods item updates or drops the matching entry in place. One without a goods item reloads from
 * the first page.
 */
package com.gardalix.barter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gardalix.barter.bean.Goods;

/**
 * 同步广播事件
 */
final class CollectUpdateReceiver extends BroadcastReceiver {
	private MyCollectListFragment fragment;

	CollectUpdateReceiver(MyCollectListFragment myCollectListFragment) {
		this.fragment = myCollectListFragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("com.gardalix.barter.home.refresh_sell") || intent.getAction().equals("com.gardalix.barter.home.refresh_buy")){
			Goods goods = (Goods)intent.getSerializableExtra("goods");
			if(goods != null){
				//刷新指定的列表
				for(int i=0; i<fragment.goodsList.size(); i++){
					// Items match by product id. A goods item whose collection_flag is not 1 stays
					// removed, so an item that is no longer collected disappears from this list.
					if(((Goods)fragment.goodsList.get(i)).getProductId() == goods.getProductId()){
						fragment.goodsList.remove(i);
						if(goods.getCollection_flag() == 1){
							//没有被取消收藏
							fragment.goodsList.add(i, goods);
						}
						fragment.adapter.notifyDataSetChanged();
						// Returns at the first match, so only the first entry with that product id
						// is touched.
						return;
					}
				}
			}else {
				fragment.loadPage(true);
			}
		}
	}

}
