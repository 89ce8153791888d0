/*
 * Applies the my-buy list response. On success it parses the body, replaces the goods list with
 * the parsed items, refreshes the adapter and stamps the last-updated label. On failure it shows
 * an error. Both paths end the pull-to-refresh state.
 */
package com.gardalix.barter;

import com.gardalix.barter.bean.Goods;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.gardalix.barter.util.BarterUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

final class MyBuyListResponseHandler extends AsyncHttpResponseHandler {

    private MyBuyListActivity activity;

    MyBuyListResponseHandler(MyBuyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody,
            Throwable error) {
        activity.loadingWidget.show(R.string.access_server_failed, true);
        activity.listView.onRefreshComplete();
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        HashMap<String, Object> map = com.renrelor.util.CommonUtils.parseGoodsPage(new String(responseBody));
        activity.goodsList.clear();
        // The list is cleared and refilled rather than appended to, so after each success it
        // matches the latest response.
        activity.goodsList.addAll((ArrayList<Goods>) map.get("items"));
        activity.goodsAdapter.notifyDataSetChanged();
        String label = activity.getString(R.string.pull_to_refresh_update)
                + BarterUtils.getNowRelativeTime();
        activity.listView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        activity.listView.onRefreshComplete();
        activity.loadingWidget.hide();
    }

}
