/*
 * Opens a tapped system message in WebBrowserActivity, passing the message's title and URL as
 * extras.
 */
package com.gardalix.barter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gardalix.barter.bean.SystemMessage;

final class SystemMessageItemClickListener implements
		AdapterView.OnItemClickListener {

	private SystemMessageListActivity activity;
	
	SystemMessageItemClickListener(SystemMessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions from the pull-to-refresh list include its header rows, so with one header,
		// position 1 maps to messages index 0.
		SystemMessage message = activity.messages.get(position - activity.messageListView.getRefreshableView().getHeaderViewsCount());
		Intent intent = new Intent(activity, WebBrowserActivity.class);
		intent.putExtra("title", message.getTitle());
		intent.putExtra("url", message.getUrl());
		activity.startActivity(intent);
	}

}
