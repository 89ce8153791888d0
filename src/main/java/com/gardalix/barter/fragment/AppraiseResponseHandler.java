/*
 * Applies one page of appraisal orders to AppraiseListFragment, or ends the refresh and reports a
 * network error. A first page replaces the list and stamps the last-update label; later pages are
 * appended. pageNum is then advanced for the next request.
 */
package com.gardalix.barter.fragment;

import com.gardalix.barter.R;
import com.gardalix.barter.bean.Order;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.gardalix.barter.util.BarterUtils;
import com.renrelor.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

final class AppraiseResponseHandler extends AsyncHttpResponseHandler {
	private AppraiseListFragment fragment;

	AppraiseResponseHandler(AppraiseListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// 结束刷新
		fragment.listView.onRefreshComplete();
		fragment.loadingView.show(R.string.network_anomaly, true);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String responseString = new String(responseBody);
		// The parsed map supplies page_count, count and items, and the casts below assume those
		// keys hold Integer and ArrayList values.
		HashMap<String, Object> map = CommonUtils.parseOrderPage(responseString);

		// The total count is also passed on as the reply count.
		fragment.pageCount = (Integer) map.get("page_count");
		fragment.totalCount = (Integer) map.get("count");
		fragment.replyCountListener.onCountChanged(fragment.totalCount);
		@SuppressWarnings("unchecked")
		ArrayList<Order> items = (ArrayList<Order>) map.get("items");
		// 下拉刷新
		if (fragment.pageNum == 1) {
			fragment.orders.clear();
			fragment.orders.addAll(items);
			String label = fragment.listView.getContext().getString(R.string.last_update)
					+ BarterUtils.getNowRelativeTime();
			fragment.listView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		} else {
			fragment.orders.addAll(fragment.orders.size(), items);
		}
		// Advancing after the update means a page 1 response leaves pageNum at 2, so the next
		// pull-up asks for page 2.
		fragment.pageNum++;
		fragment.adapter.notifyDataSetChanged();
		// 结束刷新
		fragment.listView.onRefreshComplete();
		if (fragment.pageNum == fragment.pageCount) {
			fragment.loadingView.show(R.string.no_more, true);
		}
		fragment.loadingView.hide();
	}
}
