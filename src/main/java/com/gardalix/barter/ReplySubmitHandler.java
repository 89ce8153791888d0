/*
 * After a reply is posted, builds a local Reply from the server's id, the input text and the
 * current user. It then appends the reply, raises the message count, scrolls to the new reply and
 * broadcasts the updated goods. Failure shows an error alert.
 */
package com.gardalix.barter;

import android.content.Intent;
import android.widget.ListView;

import com.gardalix.barter.bean.Reply;
import com.gardalix.barter.bean.User;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.gardalix.barter.util.BarterUtils;
import com.renrelor.util.CommonUtils;

import org.apache.http.Header;

/**
 * 回复提交处理
 */
final class ReplySubmitHandler extends AsyncHttpResponseHandler {
	private GoodDetailActivity activity;
	private User user;

	ReplySubmitHandler(GoodDetailActivity activity, User user) {
		this.activity = activity;
		this.user = user;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		activity.alertWidget.show(R.string.request_error, true);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		int replyId = CommonUtils.parseReplyId(new String(responseBody));
		Reply reply = new Reply();
		// The text is read before the input is cleared further down, so this order must hold.
		reply.setContent(activity.replyInput.getText().toString());
		reply.setReply_id(replyId);
		reply.setReply_time(BarterUtils.getCurrentTime());
		reply.setReply_user_icon(user.getIcon());
		reply.setReply_user_name(user.getUser_name());
		reply.setReply_user_id(user.getUser_id());

		// A reply aimed at another user records that user's name; isReplying is then reset, so the
		// next post is a plain reply.
		if (activity.isReplying) {
			reply.setReplied_user_name(activity.replyToUserName);
		}

		activity.isReplying = false;
		activity.replies.add(reply);
		activity.replyInput.setText("");

		int message_num = activity.goods.getMessage_num() + 1;
		activity.goods.setMessage_num(message_num);
		activity.messageNumView.setText(String.valueOf(message_num));

		activity.goods.setReplies(activity.replies);
		activity.replyAdapter.notifyDataSetChanged();

		// 滚动到最新回复
		ListView list = activity.listView.getRefreshableView();
		int index = activity.replies.size() - 1;
		// Header views come first in the list: with 3 replies and one header, the last reply sits
		// at position 2 + 1 = 3.
		list.setSelection(index
				+ activity.listView.getRefreshableView().getHeaderViewsCount());

		// A type of 0 refreshes the home sell list; any other value refreshes the buy list.
		Intent broadcast = new Intent(
				activity.type == 0 ? "com.gardalix.barter.home.refresh_sell"
						: "com.gardalix.barter.home.refresh_buy");
		broadcast.putExtra("goods", activity.goods);
		activity.sendBroadcast(broadcast);
	}

}
