/*
 * Opens TradeDetailActivity for the tapped order, passing that order's id in the order_id extra.
 */
package com.gardalix.barter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gardalix.barter.bean.Order;

final class MyOrderItemClickListener implements AdapterView.OnItemClickListener {

	private MyOrderListActivity activity;

	MyOrderItemClickListener(MyOrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracts the header views so the tap maps to an index in orders; position 1 with one
		// header selects orders.get(0).
		int correctPosition = position - activity.pullRefreshList.getRefreshableView().getHeaderViewsCount();
		Order order = activity.orders.get(correctPosition);
		Intent intent = new Intent(activity, TradeDetailActivity.class);
		intent.putExtra("order_id", order.getOrder_id());
		activity.startActivity(intent);
	}
}
