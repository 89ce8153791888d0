/*
 * Handles the server reply for one page of MyCollectListFragment's collected goods. On success it
 * parses the page, replaces goodsList for page 1 or appends to it for later pages, advances
 * currentPage, and refreshes the adapter, the pull view and the alert. On failure it only ends the
 * refresh and shows a request-failed alert, so the same page is requested again next time.
 */
package com.gardalix.barter.fragment;

import com.gardalix.barter.R;
import com.gardalix.barter.bean.Goods;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.gardalix.barter.util.BarterUtils;
import com.renrelor.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

final class CollectListHandler extends AsyncHttpResponseHandler {
	private MyCollectListFragment fragment;

	CollectListHandler(MyCollectListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] bs,
			Throwable error) {
		fragment.pullListView.onRefreshComplete();
		fragment.alertWidget.show(
				R.string.request_failed, true);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] bs) {
		// The screen was left before the page arrived: the fragment can no longer give its strings.
		if (!fragment.isAdded()) {
			return;
		}
		HashMap<String, Object> map = CommonUtils.parseGoodsPage(new String(bs));
		// page_count from the parsed map becomes the fragment's page limit, which the last-page
		// check below compares against.
		fragment.pageCount = (Integer) map.get("page_count");
		ArrayList<Goods> items = (ArrayList<Goods>) map.get("items");
		// currentPage is 1 at first and after loadPage(true), so old items are dropped and the
		// last-updated label is stamped with the current relative time.
		if (fragment.currentPage == 1) {// 如果第一页，清空 list
			fragment.goodsList.clear();
			fragment.goodsList.addAll(items);
			String label = fragment.getString(R.string.label_reflush_listview)
					+ BarterUtils.getNowRelativeTime();
			fragment.pullListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		} else {
			// Later pages are appended after the existing items, in server order.
			fragment.goodsList.addAll(fragment.goodsList.size(), items);
		}

		// Advanced only here on success, so currentPage points at the next page to ask for.
		fragment.currentPage++;
		fragment.adapter.notifyDataSetChanged();
		fragment.pullListView.onRefreshComplete();
		// Clears the wait message that loadPage showed before sending the request.
		fragment.alertWidget.hide();
		// Example: with page_count 3, this shows once page 3 has loaded and currentPage becomes 4.
		if (fragment.currentPage > fragment.pageCount) {
			fragment.alertWidget.show(
					R.string.request_last_page, true);
		}
	}

}
