/*
 * Reports the result of deleting a reply and, on success, marks the reply as deleted in the list.
 */
package com.gardalix.barter.fragment;

import com.gardalix.barter.R;
import com.gardalix.barter.bean.Order;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class DeleteReplyResponseHandler extends AsyncHttpResponseHandler {
	private Order order;
	private DeleteReplyConfirmListener parent;

	DeleteReplyResponseHandler(DeleteReplyConfirmListener deleteReplyConfirmListener,
			Order order) {
		super();
		this.parent = deleteReplyConfirmListener;
		this.order = order;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// Shows the raw response body as the error text, or request_error when there is none.
		if (responseBody == null) {
			parent.listener.fragment.loadingView.show(R.string.request_error, true);
		} else {
			parent.listener.fragment.loadingView.show(new String(responseBody), true);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// On success the row is not removed. The captured Order's reply text is replaced with a
		// fixed deletion notice and the adapter is refreshed, so the row stays at its position.
		parent.listener.fragment.loadingView.show(R.string.operate_success, true);
		// 删除
		order.setReply_content("改评论已删除");
		parent.listener.fragment.adapter.notifyDataSetChanged();
	}
}
