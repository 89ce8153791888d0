/*
 * Goods adapter callbacks for DiscoverFocusFragment, where only buy does anything. It opens the
 * goods detail with a type chosen by which api the fragment lists.
 */
package com.gardalix.barter.fragment;

import com.gardalix.barter.adapter.GoodsAdapter;
import com.gardalix.barter.http.CxInterface;

final class FocusGoodsActionListener implements
        GoodsAdapter.OnGoodsActionListener {
    private DiscoverFocusFragment fragment;

    FocusGoodsActionListener(DiscoverFocusFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Adapter positions carry no header offset, so the position is passed unchanged. true marks
     * the buy action, where item clicks pass false.
     */
    @Override
    public void onBuyClick(int position) {
        // Type 0 when the fragment lists FOCUS_PRODUCT_LIST and 1 for any other api; one branch
        // always overwrites this initial 0.
        int type = 0;
        if (CxInterface.FOCUS_PRODUCT_LIST == fragment.api) {
            type = 0;
        } else {
            type = 1;
        }
        fragment.openGoodDetail(position, true, type);

    }

    /**
     * Contact, collection and message actions are ignored here.
     */
    @Override
    public void onContactClick(int position) {

    }

    @Override
    public void onCollectionChanged(int position) {

    }

    @Override
    public void onMessageClick(int position) {

    }
}
