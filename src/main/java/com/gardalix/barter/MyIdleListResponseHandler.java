/*
 * HTTP callback that refills MyIdleListActivity's goods list. On success it parses the body with
 * CommonUtils.parseGoodsPage, replaces the list with the page's items, notifies the adapter,
 * stamps the refresh label with the current relative time and hides the loading widget. On failure
 * it shows a loading-failure message. Both paths end the pull-to-refresh animation.
 */
package com.gardalix.barter;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.gardalix.barter.util.BarterUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

final class MyIdleListResponseHandler extends AsyncHttpResponseHandler {

	private MyIdleListActivity activity;

	MyIdleListResponseHandler(MyIdleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] data, Throwable error) {
		activity.loadingWidget.show(R.string.loading_failure, true);
		activity.pullRefreshList.onRefreshComplete();
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] data) {
		String result = new String(data);
		HashMap<String, Object> pageInfo = com.renrelor.util.CommonUtils.parseGoodsPage(result);
		// Each response clears the list before adding, so the screen shows only the items of the
		// latest response.
		activity.goodsList.clear();
		ArrayList goods = (ArrayList)pageInfo.get("items");
		activity.goodsList.addAll(goods);
		activity.goodsAdapter.notifyDataSetChanged();
		String label = activity.getString(R.string.pre_refresh_update) + BarterUtils.getNowRelativeTime();
		activity.pullRefreshList.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		activity.pullRefreshList.onRefreshComplete();
		activity.loadingWidget.hide();
	}
}
