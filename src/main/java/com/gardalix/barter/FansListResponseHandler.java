/*
 * Applies one page of the fans query to FansListActivity's shared state. It parses the body,
 * stores the server page count and sync time, and then either replaces fansList (page 1) or
 * appends to it. After that it advances pageNum, refreshes the adapter and ends the refresh
 * animation. A failure only ends the animation and shows an alert.
 */
package com.gardalix.barter;

import com.gardalix.barter.bean.Fans;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.gardalix.barter.util.BarterUtils;
import com.renrelor.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

final class FansListResponseHandler extends AsyncHttpResponseHandler {

	private FansListActivity fansListActivity;

	FansListResponseHandler(FansListActivity fansListActivity) {
		this.fansListActivity = fansListActivity;
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		HashMap<String, Object> result = CommonUtils
				.parseFans(new String(responseBody));
		// page_count is read as the total number of pages and compared with pageNum further down.
		fansListActivity.totalCount = (Integer) result.get("page_count");
		String syncTime = (String) result.get("sys_time");
		fansListActivity.unreadPrefs.edit()
				.putString("last_fans_query_time", syncTime).commit();
		ArrayList<Fans> items = (ArrayList<Fans>) result.get("items");

		// Page 1 drops the old rows and refreshes the last-updated label. Any later page is
		// appended after the existing rows.
		if (fansListActivity.pageNum == 1) {
			fansListActivity.fansList.clear();
			fansListActivity.fansList.addAll(items);

			String label = fansListActivity.getString(R.string.last_update_label)
					+ BarterUtils.getNowRelativeTime();
			fansListActivity.refreshList.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		} else {
			fansListActivity.fansList.addAll(fansListActivity.fansList.size(),
					items);
		}
		fansListActivity.pageNum++;
		fansListActivity.adapter.notifyDataSetChanged();
		fansListActivity.refreshList.onRefreshComplete();

		// pageNum has already been incremented, so after page 3 of 3 it is 4, which is greater
		// than totalCount and means everything is loaded.
		if (fansListActivity.pageNum > fansListActivity.totalCount) {
			fansListActivity.alertWidget.show(R.string.all_loaded, true);
		}

		fansListActivity.alertWidget.hide(); // 请求返回
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers,
			byte[] response, Throwable e) {
		// pageNum and fansList are left unchanged on failure.
		fansListActivity.refreshList.onRefreshComplete();
		fansListActivity.alertWidget.show(R.string.fail_to_connect, true);
	}
}
