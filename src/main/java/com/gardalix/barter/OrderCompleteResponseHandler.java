/*
 * Handles the server reply after the order at a stored position is completed. On success it reads
 * order_status from the JSON body and stores it, with the current user's id as the completion ids,
 * in that order. It then refreshes the adapter, shows a success message and logs a tradeComplete
 * event. On failure it shows the body as text, or a request error when there is no body.
 */
package com.gardalix.barter;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class OrderCompleteResponseHandler extends AsyncHttpResponseHandler {

	private MyOrderListActivity activity;
	private int position;

	OrderCompleteResponseHandler(MyOrderListActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] data, Throwable error) {
		if (data == null)
			activity.loadingWidget.show(R.string.request_error, true);
		else
			activity.loadingWidget.show(new String(data), true);
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] data) {

		try {
			String json = new String(data);
			JSONObject jsonObject = new JSONObject(json);
			// optInt gives 0 when order_status is missing or not numeric, and that 0 is still
			// written to the order.
			int newStatus = jsonObject.optInt("order_status");
			activity.orders.get(position).setOrder_status(newStatus);
			activity.orders.get(position)
					.setOrder_complete_ids(String.valueOf(activity.currentUser.getUser_id()));
			activity.orderAdapter.notifyDataSetChanged();
			activity.loadingWidget.show(R.string.upload_success, true);
			MobclickAgent.onEvent(activity, "tradeComplete");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
