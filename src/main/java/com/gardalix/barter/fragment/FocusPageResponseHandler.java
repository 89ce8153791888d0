/*
 * Takes one page of focus goods from the server and parses it into paging fields and items. It
 * writes these into the fragment's shared list state and stops the pull-to-refresh indicator. Page
 * 1 replaces the list and stamps the refresh label, while later pages append. On failure it shows
 * a tap-to-refresh prompt.
 */
package com.gardalix.barter.fragment;

import com.gardalix.barter.R;
import com.gardalix.barter.bean.Goods;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.gardalix.barter.util.BarterUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

final class FocusPageResponseHandler extends AsyncHttpResponseHandler {
    private DiscoverFocusFragment fragment;

    FocusPageResponseHandler(DiscoverFocusFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          byte[] responseBody) {
        HashMap<String, Object> pageObject = com.renrelor.util.CommonUtils.parseGoodsPage(new String(responseBody));
        fragment.pageNum = (Integer) pageObject.get("page_num");
        fragment.pageSize = (Integer) pageObject.get("page_size");
        ArrayList<Goods> goodsList = (ArrayList<Goods>) pageObject.get("items");
        // Page 1 means a fresh load, so old items are discarded before the new ones go in.
        if (fragment.pageNum == 1) {
            fragment.goods.clear();
            fragment.goods.addAll(goodsList);

            String label = fragment.getString(R.string.latest_update)
                    + BarterUtils.getNowRelativeTime();
            fragment.listView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        } else {
            fragment.goods.addAll(fragment.goods.size(), goodsList);
        }

        // Stored one past the page just received, so 2 becomes 3.
        fragment.pageNum++;
        fragment.adapter.notifyDataSetChanged();
        fragment.listView.onRefreshComplete();
        fragment.loadingView.hide();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          byte[] responseBody, Throwable error) {
        // The refresh animation is ended on failure too, so the list is not left spinning.
        fragment.listView.onRefreshComplete();
        fragment.loadingView.show(R.string.tap_to_refresh, true);
    }
}
