/*
 * Keeps DiscoverFocusFragment's goods list current when goods are edited. It listens for the
 * refresh_sell and refresh_buy actions and either swaps in one changed entry, redrawing the
 * adapter, or calls loadGoods for a fresh list. Any other action is ignored. fragment.goods and
 * fragment.adapter must already exist when a broadcast arrives.
 */
package com.gardalix.barter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gardalix.barter.bean.Goods;

final class FocusGoodsUpdateReceiver extends BroadcastReceiver {

    /**
     * Set once; the receiver reads and edits the fragment's goods list directly.
     */
    private DiscoverFocusFragment fragment;

    FocusGoodsUpdateReceiver(DiscoverFocusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Sell and buy updates are handled alike, and only the product id decides a match.
        if (intent.getAction().equals("com.gardalix.barter.home.refresh_sell")
                || intent.getAction().equals("com.gardalix.barter.home.refresh_buy")) {
            // An attached goods replaces the first entry with the same product id at the same
            // index and stops there. With no goods extra, the whole list reloads instead.
            Goods goods = (Goods) intent.getSerializableExtra("goods");
            if (goods != null) {
                // If no entry matches, the list is left as is and no reload happens.
                for (int i = 0; i < fragment.goods.size(); i++) {
                    if (fragment.goods.get(i).getProductId() == goods.getProductId()) {
                        fragment.goods.remove(i);
                        fragment.goods.add(i, goods);
                        fragment.adapter.notifyDataSetChanged();
                        return;
                    }
                }
            } else {
                fragment.loadGoods();
            }
        }
    }
}
