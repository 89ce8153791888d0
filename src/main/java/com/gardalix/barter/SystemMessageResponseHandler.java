/*
 * Applies one page of system messages from the parsed result's page_count and items. Page 1
 * replaces the list and stamps the last-updated label, and later pages append. pageNum then
 * advances, the adapter refreshes and the pull indicator stops.
 */
package com.gardalix.barter;

import com.gardalix.barter.bean.SystemMessage;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.gardalix.barter.util.BarterUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

final class SystemMessageResponseHandler extends AsyncHttpResponseHandler {

	private SystemMessageListActivity activity;
	
	SystemMessageResponseHandler(SystemMessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		HashMap<String, Object> result = com.renrelor.util.CommonUtils.parseSystemMessages(new String(responseBody));
		// The cast unboxes the Integer, so a missing page_count throws.
		activity.pageCount = (Integer) result.get("page_count");
		ArrayList<SystemMessage> messages = (ArrayList<SystemMessage>) result.get("items");
		// pageNum still names the page just received here; it advances only after the items are
		// applied.
		if(activity.pageNum == 1){
			activity.messages.clear();
			activity.messages.addAll(messages);				
			String label = activity.getString(R.string.last_update) + BarterUtils.getNowRelativeTime();
			activity.messageListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		}
		else{
			// Inserting at size() appends the new page after the existing items, in order.
			activity.messages.addAll(activity.messages.size(), messages);
		}
		activity.pageNum ++;
		
		activity.messageAdapter.notifyDataSetChanged();
		activity.messageListView.onRefreshComplete();
		// With page_count 3, the third page takes pageNum to 4, so page_end shows; otherwise the
		// alert is hidden.
		if(activity.pageNum > activity.pageCount){
			activity.alertWidget.show(R.string.page_end, true);
		}
		else{
			activity.alertWidget.hide();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// The indicator stops on failure too, and pageNum and the list stay unchanged.
		activity.messageListView.onRefreshComplete();
		activity.alertWidget.show(R.string.network_error, true);
	}

}
