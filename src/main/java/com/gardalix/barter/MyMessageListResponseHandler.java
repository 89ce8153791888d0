/*
 * Paged HTTP callback for the message list. On success it parses the body, stores page_count,
 * saves sys_time as last_system_query_time in unreadPrefs, then either replaces or extends the
 * list. It advances pageNum, refreshes the adapter and chooses between the end-of-list note and
 * hiding the alert. On failure it stops the refresh and shows a failure message.
 */
package com.gardalix.barter;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.gardalix.barter.util.BarterUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

final class MyMessageListResponseHandler extends AsyncHttpResponseHandler {
	private MyMessageListActivity activity;

	MyMessageListResponseHandler(MyMessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] data, Throwable error) {
		activity.pullRefreshList.onRefreshComplete();
		activity.alertWidget.show(R.string.loading_failure, true);
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] data) {
		String json = new String(data);
		HashMap<String, Object> pageInfo = com.renrelor.util.CommonUtils.parseMyMessages(json);
		activity.pageCount = (Integer)pageInfo.get("page_count");
		String sysTime = (String)pageInfo.get("sys_time");
		// commit writes the preference synchronously, before the message list is touched.
		activity.unreadPrefs.edit().putString("last_system_query_time", sysTime).commit();
		ArrayList messages = (ArrayList)pageInfo.get("items");

		// pageNum is read before the increment below: when it is 1 the list is replaced and the
		// refresh label is updated; otherwise the new items are appended at the end.
		if (activity.pageNum == 1) {
			activity.messages.clear();
			activity.messages.addAll(messages);
			String label = activity.getString(R.string.pre_refresh_update) + BarterUtils.getNowRelativeTime();
			activity.pullRefreshList.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		} else {
			activity.messages.addAll(activity.messages.size(), messages);
		}

		activity.pageNum++;
		activity.messageAdapter.notifyDataSetChanged();
		activity.pullRefreshList.onRefreshComplete();

		// pageNum is already the next page, so the end-of-list message shows once page_count pages
		// are loaded; it replaces the loading note, which is hidden otherwise.
		if (activity.pageNum > activity.pageCount) {
			activity.alertWidget.show(R.string.nomore, true);
		} else {
			activity.alertWidget.hide();
		}
	}
}
