/*
 * Handles one page of latest replies. It stores the page count and the server time, fills or
 * extends the reply list, advances the page counter and ends the refresh spinner. Page 1 replaces
 * the list and updates the last-updated label; later pages append to it.
 */
package com.gardalix.barter;

import com.gardalix.barter.bean.LatestReply;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.gardalix.barter.util.BarterUtils;
import com.renrelor.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * 最新回复加载
 */
final class LatestReplyLoadHandler extends AsyncHttpResponseHandler {
	private LatestReplyListActivity activity;
	
	LatestReplyLoadHandler(LatestReplyListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// The spinner is stopped on failure as well, so the list does not stay in its loading
		// state.
		activity.replyListView.onRefreshComplete();
		activity.alertWidget.show(R.string.network_error, true);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		HashMap<String, Object> data = CommonUtils
				.parseLatestReplies(new String(responseBody));
		activity.pageCount = (Integer) data.get("page_count");
		String sysTime = (String) data.get("sys_time");
		// The server's time, not the device clock, is saved as the last query time in the unread
		// preferences.
		activity.unreadPrefs.edit().putString("last_reply_query_time", sysTime).commit();
		ArrayList<LatestReply> tempList = (ArrayList<LatestReply>) data
				.get("items");
		if (activity.pageNum == 1) {
			activity.replies.clear();
			activity.replies.addAll(tempList);

			String title = activity.getString(R.string.ptr_last_update) + BarterUtils.getNowRelativeTime();
			activity.replyListView.getLoadingLayoutProxy().setLastUpdatedLabel(title);
		} else {
			activity.replies.addAll(activity.replies.size(), tempList);
		}
		activity.pageNum++;
		activity.replyAdapter.notifyDataSetChanged();

		activity.replyListView.onRefreshComplete();
		
		// Any earlier alert is hidden before the end-of-data check, which may then show a new one.
		activity.alertWidget.hide();
		// pageNum is already one past the page received, so the last page makes it exceed pageCount.
		if(activity.pageNum > activity.pageCount) {
			activity.alertWidget.show(R.string.not_more_data, true);
		}
	}

}
