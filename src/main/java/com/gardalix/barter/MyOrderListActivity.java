/*
 * Lists the user's orders of one kind, chosen by the "type" extra, and runs actions on them.
 * loadOrders fetches MY_ORDER_LIST for the user and orderType, and completeOrder posts
 * COMPLETE_ORDER. openCommentSeller and openCancelOrder start screens for result with request
 * codes 0 and 1. onActivityResult finds the returned order by order id; after a comment it
 * replaces the order, and after a cancel it removes it.
 */
package com.gardalix.barter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gardalix.barter.adapter.OrderAdapter;
import com.gardalix.barter.bean.Order;
import com.gardalix.barter.bean.User;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.http.CxInterface;
import com.loopj.android.http.RequestParams;
import com.gardalix.barter.http.proxy.HttpProxy;
import com.gardalix.barter.widget.alert.AlertWidget;
import com.gardalix.barter.widget.refresh.PullToRefreshBase;
import com.gardalix.barter.widget.refresh.PullToRefreshListView;

import java.util.ArrayList;

public class MyOrderListActivity extends BaseActivity {

	PullToRefreshListView pullRefreshList;

	private int pageNum = 1;

	/**
	 * Page 1 with a page size of Integer.MAX_VALUE asks for every order in a single page.
	 */
	private int pageSize = Integer.MAX_VALUE;

	OrderAdapter orderAdapter;
	
	private int orderType = 1; // 1: booked orders, otherwise sold orders

	ArrayList<Order> orders = new ArrayList<Order>();

	AlertWidget loadingWidget;

	private TextView titleView;

	User currentUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_goods_list);
		
		// A missing extra falls back to 1, booked orders. The same value picks the title,
		// configures OrderAdapter and is sent with each load.
		orderType = getIntent().getIntExtra("type", 1);
		
		currentUser = new UserDao(this).getCurrentUser();

		titleView = (TextView) findViewById(R.id.et_title);
		if(orderType == 1)
			titleView.setText("预定订单");
		else 
			titleView.setText("卖出订单");

		loadingWidget = (AlertWidget) findViewById(R.id.loading_tip);

		pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Only pull from start is enabled; with one unbounded page there is no further page to
		// load.
		pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullRefreshList.setOnRefreshListener(new MyOrderRefreshListener(this));
		pullRefreshList.setOnItemClickListener(new MyOrderItemClickListener(this));
		// Long clicks go to the underlying ListView, and this listener gets no activity reference.
		pullRefreshList.getRefreshableView()
				.setOnItemLongClickListener(new OrderItemLongClickListener());

		orderAdapter = new OrderAdapter(this, orders, orderType);
		orderAdapter.setListener(new OrderActionHandler(this));

		View emptyView = LayoutInflater.from(this).inflate(
				R.layout.list_empty_view, null);
		pullRefreshList.getRefreshableView().setEmptyView(emptyView);
		pullRefreshList.setAdapter(orderAdapter);
		loadOrders(true);
	}

	public final void openCommentSeller(int position) {
		Intent intent = new Intent(this, CommentSellerActivity.class);
		// Sends the whole Order; request code 0 makes onActivityResult swap in the copy that comes
		// back.
		intent.putExtra("order", orders.get(position));
		startActivityForResult(intent, 0);
	}

	/**
	 * Passing refresh resets pageNum to 1; MyOrderListResponseHandler receives the reply.
	 */
	public final void loadOrders(boolean refresh) {
		if (refresh)
			pageNum = 1;
		HttpProxy proxy = new HttpProxy();
		RequestParams params = new RequestParams();
		User user = new UserDao(this).getCurrentUser();
		params.put("page_num", pageNum);
		params.put("page_size", pageSize);
		params.put("user_id", user.getUser_id());
		params.put("type", orderType);

		loadingWidget.show(R.string.uploading, false);
		proxy.request(this, CxInterface.MY_ORDER_LIST, params, new MyOrderListResponseHandler(this));
	}

	public final void openCancelOrder(int position) {
		Intent intent = new Intent(this, CancelOrderActivity.class);
		intent.putExtra("order_id", orders.get(position).getOrder_id());
		startActivityForResult(intent, 1);
	}

	public final void completeOrder(int position) {
		HttpProxy proxy = new HttpProxy();
		RequestParams params = new RequestParams();
		params.put("order_id", orders.get(position).getOrder_id());
		params.put("op_user_id", currentUser.getUser_id());
		// is_saller is 1 when the order's user_id equals the current user's id, otherwise 0. For
		// example, order user 5 and current user 5 sends 1.
		if (orders.get(position).getUser_id() == currentUser.getUser_id()) {
			params.put("is_saller", 1);
		} else {
			params.put("is_saller", 0);
		}

		loadingWidget.show(R.string.uploading, false);
		// The handler receives the row position along with the activity.
		proxy.request(this, CxInterface.COMPLETE_ORDER, params, new OrderCompleteResponseHandler(this, position));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 0 replaces a matching order at the same index, because remove(i) is followed by
		// add(i). Code 1 removes it. The adapter is notified after each change.
		if (requestCode == 0) {
			if (data != null) {
				Order order = (Order) data.getSerializableExtra("order");
				for (int i = 0; i < orders.size(); i++) {
					if (orders.get(i).getOrder_id().equals(order.getOrder_id())) {
						orders.remove(i);
						orders.add(i, order);
						orderAdapter.notifyDataSetChanged();
					}
				}
			}
		} else if (requestCode == 1) {
			if (data != null) {
				Order order = (Order) data.getSerializableExtra("order");
				for (int i = 0; i < orders.size(); i++) {
					if (orders.get(i).getOrder_id().equals(order.getOrder_id())) {
						orders.remove(i);
						orderAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}
}
