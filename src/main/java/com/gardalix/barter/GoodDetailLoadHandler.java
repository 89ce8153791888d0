/*
 * Receives the goods-detail response. On success it decodes the body with the platform default
 * charset, parses it into the activity's goods field and then calls bindGoods. On failure it does
 * nothing, so the screen keeps whatever it already showed.
 */
package com.gardalix.barter;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class GoodDetailLoadHandler extends AsyncHttpResponseHandler {

    private GoodDetailActivity activity;

    GoodDetailLoadHandler(GoodDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody,
            Throwable error) {
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        activity.goods = com.renrelor.util.CommonUtils.parseGoods(new String(responseBody));
        activity.bindGoods();
    }

}
