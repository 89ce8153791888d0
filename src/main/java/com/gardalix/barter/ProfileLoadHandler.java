/*
 * Loads the profile's goods page. On success it replaces the goods list, stamps the last-updated
 * label and installs a fresh adapter built from the activity's tab type and item layout. On
 * failure it shows an error and stops the refresh spinner.
 */
package com.gardalix.barter;

import com.gardalix.barter.adapter.GoodsAdapter;
import com.gardalix.barter.bean.Goods;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.gardalix.barter.util.BarterUtils;
import com.renrelor.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * 商品加载
 */
final class ProfileLoadHandler extends AsyncHttpResponseHandler {
	private ProfileActivity activity;
	
	ProfileLoadHandler(ProfileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		activity.loadingWidget.show(R.string.request_error, true);
		activity.pullRefreshList.onRefreshComplete();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		HashMap<String, Object> data = CommonUtils
				.parseGoodsPage(new String(responseBody));
		ArrayList<Goods> goods = (ArrayList<Goods>) data.get("items");
		activity.goodsList.clear();
		activity.goodsList.addAll(goods);

		String title = activity.getString(R.string.ptr_last_update) + BarterUtils.getNowRelativeTime();
		activity.pullRefreshList.getLoadingLayoutProxy().setLastUpdatedLabel(title);

		// 刷新界面
		activity.goodsAdapter = new GoodsAdapter(activity, activity.goodsList,
				activity.tabType, activity.itemLayoutRes);
		// A new adapter is created and set on each load instead of notifying the old one, so the
		// list uses the current tabType and itemLayoutRes.
		activity.pullRefreshList.setAdapter(activity.goodsAdapter);
		activity.pullRefreshList.onRefreshComplete();
		activity.loadingWidget.hide();
	}

}
