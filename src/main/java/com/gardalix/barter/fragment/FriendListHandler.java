/*
 * Handles the response to FriendListFragment.loadList. It parses the JSON user page and merges its
 * items into the fragment's users list, then updates the page counters, the count callback, the
 * last-updated label and the alert widget. On failure it only ends the refresh animation and shows
 * the network error.
 */
package com.gardalix.barter.fragment;

import com.gardalix.barter.R;
import com.gardalix.barter.bean.User;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.gardalix.barter.util.BarterUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * JSON数据处理
 */
final class FriendListHandler extends AsyncHttpResponseHandler {
	private FriendListFragment owner;

	FriendListHandler(FriendListFragment friendListFragment) {
		this.owner = friendListFragment;
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable throwable) {
		owner.listView.onRefreshComplete();
		//连接错误
		owner.alertWidget.show(R.string.err_http, true);
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// new String(byte[]) decodes the body with the platform default charset.
		String json = new String(responseBody);
		//解析JSON数据
		HashMap<String, Object> page = com.renrelor.util.CommonUtils.parseUserPage(json);
		owner.pageCount = (Integer)page.get("page_count"); 
		owner.totalCount = (Integer)page.get("count");
		//回调显示数量
		owner.countCallback.onCountChanged(owner.totalCount);
		ArrayList<User> items = (ArrayList<User>)page.get("items");
		//第一页数据，需要清空集合
		if(owner.pageNum == 1){
			owner.users.clear();//重新加载时，需要清空集合
			owner.users.addAll(items);
			//显示刷新时间
            String text = owner.getString(R.string.pull_to_refresh_last_update_label);  
            text += BarterUtils.getNowRelativeTime(); 
            owner.listView.getLoadingLayoutProxy().setLastUpdatedLabel(text);
		}else {
			owner.users.addAll(owner.users.size(), items);
		}
		// Advanced after merging so the next pull-up asks for the following page. After page 1
		// loads, pageNum becomes 2.
		owner.pageNum++;
		owner.adapter.notifyDataSetChanged();
		//完成刷新操作
		owner.listView.onRefreshComplete();
		
		//没有更多数据
		if(owner.pageNum == owner.pageCount){
			owner.alertWidget.show(R.string.err_more, true);
		}
		//加载完成后，隐藏提示
		owner.alertWidget.hide();
	}

}
