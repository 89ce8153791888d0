/*
 * Applies one page of goods from the server to BuyFragment's list, or stops the refresh and
 * reports a network error. The page number and size are taken from the response itself rather than
 * from the request.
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

final class BuyResponseHandler extends AsyncHttpResponseHandler {
	private BuyFragment fragment;

	BuyResponseHandler(BuyFragment fragment) {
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
		HashMap<String, Object> map = CommonUtils.parseGoodsPage(responseString);
		// Because pageNum is overwritten with the server's page_num, the branch below decides
		// between replacing and appending by the page the server says it returned.
		fragment.pageNum = (Integer) map.get("page_num");
		fragment.pageSize = (Integer) map.get("page_size");
		@SuppressWarnings("unchecked")
		ArrayList<Goods> items = (ArrayList<Goods>) map.get("items");

		// 下拉刷新
		if (fragment.pageNum == 1) {
			fragment.goods.clear();
			fragment.goods.addAll(items);

			String label = fragment.getString(R.string.last_update)
					+ BarterUtils.getNowRelativeTime();
			fragment.listView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		} else { // 上拉加载
			fragment.goods.addAll(fragment.goods.size(), items);
		}

		// Advancing after the update means a response for page 1 leaves pageNum at 2, which the
		// next pull-up sends.
		fragment.pageNum++;
		fragment.adapter.notifyDataSetChanged();
		// 结束刷新
		fragment.listView.onRefreshComplete();

		fragment.loadingView.hide();
	}
}
