/*
 * HTTP callback that refills MyOrderListActivity's orders. On success it parses the body with
 * CommonUtils.parseOrderPage, replaces the list with the page's items, updates the last-updated
 * label, notifies the adapter and hides the loading widget. On failure it ends the refresh and
 * shows a loading-failure message.
 */
package com.gardalix.barter;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.gardalix.barter.util.BarterUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

final class MyOrderListResponseHandler extends AsyncHttpResponseHandler {

	private MyOrderListActivity activity;

	MyOrderListResponseHandler(MyOrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers,
								byte[] body, Throwable error) {
		activity.pullRefreshList.onRefreshComplete();
		activity.loadingWidget.show(R.string.loading_failure, true);
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] data) {
		String json = new String(data);
		HashMap<String, Object> pageInfo = com.renrelor.util.CommonUtils.parseOrderPage(json);

		ArrayList orderList = (ArrayList)pageInfo.get("items");

		// The list is cleared on every success, so the adapter shows exactly the items of the
		// latest response.
		activity.orders.clear();
		activity.orders.addAll(orderList);

		String label = activity.getString(R.string.pre_refresh_update) + BarterUtils.getNowRelativeTime();
		activity.pullRefreshList.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		activity.orderAdapter.notifyDataSetChanged();
		activity.pullRefreshList.onRefreshComplete();
		activity.loadingWidget.hide();
	}
}
