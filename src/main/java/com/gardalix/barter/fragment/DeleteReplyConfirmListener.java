/*
 * Sends the delete-reply request once the user confirms the dialog; cancelling does nothing.
 */
package com.gardalix.barter.fragment;

import com.gardalix.barter.ConfirmDialog;
import com.gardalix.barter.bean.Order;
import com.gardalix.barter.http.CxInterface;
import com.loopj.android.http.RequestParams;
import com.gardalix.barter.http.proxy.HttpProxy;

final class DeleteReplyConfirmListener implements ConfirmDialog.OkCancelCallback {
	final AppraiseItemLongClickListener listener;
	private int position;

	DeleteReplyConfirmListener(AppraiseItemLongClickListener appraiseItemLongClickListener,
			int position) {
		listener = appraiseItemLongClickListener;
		this.position = position;
	}

	@Override
	public void ok() {
		HttpProxy proxy = new HttpProxy();
		RequestParams params = new RequestParams();
		params.put("op_user_id", listener.fragment.userId);
		// The header row count is subtracted from the long-pressed position at confirm time to
		// find the order. That same Order object is handed to the response handler so the row can
		// be updated in place.
		Order order = listener.fragment.orders.get(position
				- listener.fragment.listView.getRefreshableView().getHeaderViewsCount());
		// The order's id is the value sent as order_reply_id.
		params.put("order_reply_id", order.getOrder_id());
		proxy.request(listener.fragment.getActivity(), CxInterface.DELETE_ORDER_REPLY, params,
				new DeleteReplyResponseHandler(this, order));
	}

	@Override
	public void cancel() {
	}
}
