/*
 * Opens the tapped message. Type 1 messages open TradeDetailActivity with the order id passed as a
 * string extra, and every other type opens WebBrowserActivity with the message's title and url.
 */
package com.gardalix.barter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gardalix.barter.bean.MyMessage;

final class MyMessageItemClickListener implements AdapterView.OnItemClickListener {

	private MyMessageListActivity activity;

	MyMessageItemClickListener(MyMessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions count header views, so subtracting their number gives the index into
		// messages; with one header, tapped position 3 becomes index 2.
		int correctPosition = position - activity.pullRefreshList.getRefreshableView().getHeaderViewsCount();
		MyMessage message = activity.messages.get(correctPosition);
		if (message.getType() == 1) {
			Intent intent = new Intent(activity, TradeDetailActivity.class);
			intent.putExtra("order_id", String.valueOf(message.getOrder_id()));
			activity.startActivity(intent);
		} else {
			String title = message.getTitle();
			String url = message.getUrl();
			Intent intent = new Intent(activity, WebBrowserActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("url", url);
			activity.startActivity(intent);
		}
	}
}
