/*
 * Opens the goods detail screen for a tapped reply and passes the reply's object id and object
 * type as the productId and type extras.
 */
package com.gardalix.barter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.gardalix.barter.bean.LatestReply;

/**
 * 回复点击事件
 */
final class LatestReplyItemClickListener implements OnItemClickListener {
	
	private LatestReplyListActivity activity;
	
	LatestReplyItemClickListener(LatestReplyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions count header views, so the header count is subtracted: with one header,
		// position 1 maps to reply index 0.
		int index = position - activity.replyListView.getRefreshableView().getHeaderViewsCount();
		LatestReply reply = activity.replies.get(index);

		Intent intent = new Intent(activity, GoodDetailActivity.class);
		intent.putExtra("productId", reply.getObj_id());
		intent.putExtra("type", reply.getObj_type());

		activity.startActivity(intent);
	}
	
}
