/*
 * Receives item actions from the goods adapter on the my-buy list. A contact action sends an
 * improve request for that entry, and a message action opens the edit/delete options dialog.
 * Collection and buy actions do nothing.
 */
package com.gardalix.barter;

import com.gardalix.barter.adapter.GoodsAdapter;
import com.gardalix.barter.http.CxInterface;
import com.loopj.android.http.RequestParams;
import com.gardalix.barter.http.proxy.HttpProxy;

final class MyBuyListItemActionListener implements GoodsAdapter.OnGoodsActionListener {

    final MyBuyListActivity activity;

    MyBuyListItemActionListener(MyBuyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCollectionChanged(int position) {
    }

    @Override
    public final void onContactClick(int position) {
        HttpProxy httpProxy = new HttpProxy();
        RequestParams requestParams = new RequestParams();
        requestParams.put("obj_id", activity.goodsList.get(position).getProductId());
        // The type sent depends on the activity's pageNum: page 0 sends 1, and any other page
        // sends 2.
        requestParams.put("type", activity.pageNum == 0 ? 1 : 2);
        activity.loadingWidget.show(R.string.handling, false);
        httpProxy.request(activity, CxInterface.IMPROVE_PRODUCT, requestParams,
                new MyBuyImproveResponseHandler(this));
    }

    @Override
    public final void onBuyClick(int position) {
    }

    @Override
    public final void onMessageClick(int position) {
        // The position is bound into the option listener so every later step acts on the same
        // entry.
        ChoiceDialog dialog = new ChoiceDialog(activity, new MyBuyItemOptionListener(this, position));
        dialog.show();
    }

}
