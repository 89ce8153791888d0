/*
 * Receives a page of goods, replaces the idle list's contents with it and redraws the list;
 * failures are ignored.
 */
package com.gardalix.barter;

import com.gardalix.barter.bean.Goods;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.renrelor.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * 商品加载
 */
final class IdleListLoadHandler extends AsyncHttpResponseHandler {
	private IdleListActivity activity;
	
	IdleListLoadHandler(IdleListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		HashMap<String, Object> data = CommonUtils
				.parseGoodsPage(new String(responseBody));
		// Clearing first makes each response replace the list rather than append to it, so
		// repeated reloads do not duplicate items.
		activity.goodsList.clear();
		activity.goodsList.addAll((ArrayList<Goods>) data.get("items"));
		activity.adapter.notifyDataSetChanged();
	}

}
