/*
 * Shows the goods the user has collected, paged from the server. loadPage sends page_num,
 * page_size, user_id and query_type, and CollectListHandler fills goodsList and advances
 * currentPage in the package-private fields it shares with this class. onCreateView wires the
 * pull-to-refresh list, the adapter and the listeners, registers a receiver for the refresh action
 * that matches queryType, and then loads page 1. onDestroy unregisters that receiver.
 */
package com.gardalix.barter.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardalix.barter.GoodDetailActivity;
import com.gardalix.barter.R;
import com.gardalix.barter.adapter.GoodsAdapter;
import com.gardalix.barter.bean.Goods;
import com.gardalix.barter.bean.User;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.http.CxInterface;
import com.loopj.android.http.RequestParams;
import com.gardalix.barter.http.proxy.HttpProxy;
import com.gardalix.barter.widget.alert.AlertWidget;
import com.gardalix.barter.widget.refresh.PullToRefreshBase;
import com.gardalix.barter.widget.refresh.PullToRefreshListView;
import com.gardalix.barter.util.BarterUtils;

import java.util.ArrayList;

/**
 * 用来显示收藏的闲置和求购商品列表（由queryType参数 0是闲置 1是求购）
 */
public class MyCollectListFragment extends Fragment {
	private View rootView;
	/**
	 * Next page to request, starting at 1; loadPage(true) resets it and CollectListHandler raises
	 * it after each page arrives.
	 */
	int currentPage = 1;
	private int pageSize = 10;
	/**
	 * Total pages reported by the last reply; it stays 0 until a reply arrives.
	 */
	int pageCount = 0;
	/**
	 * Backs the adapter and is changed in place by CollectListHandler, so notifyDataSetChanged
	 * picks up the new rows.
	 */
	ArrayList<Goods> goodsList = new ArrayList<Goods>();
	GoodsAdapter adapter;
	PullToRefreshListView pullListView;
	AlertWidget alertWidget;

	/**
	 * Sent as query_type and used to pick the broadcast action: 0 listens for refresh_sell, 1 for
	 * refresh_buy.
	 */
	int queryType;
	/**
	 * Used only when building the GoodsAdapter.
	 */
	private int mode;
	private BroadcastReceiver refreshReceiver;

	/**
	 * Leaves queryType and mode at 0.
	 */
	public MyCollectListFragment() {
	}

	public MyCollectListFragment(int queryType, int mode) {
		this.queryType = queryType;
		this.mode = mode;
	}

	/**
	 * Starts GoodDetailActivity for the item at position through the activity, so the activity
	 * receives the result. Type 0 uses request code 209 and any other type uses 210.
	 */
	public final void openGoodsDetail(int position, boolean isShowInputBar,int type) {
		Goods item = goodsList.get(position);
		Intent intent = new Intent(getActivity(), GoodDetailActivity.class);
		intent.putExtra("goods", item);
		intent.putExtra("type", type);
		intent.putExtra("isShowInputBar", isShowInputBar);
		getActivity().startActivityForResult(intent,type == 0 ? 209 : 210);
	}

	/**
	 * Needs onCreateView to have run, because alertWidget is used, and needs a logged-in user,
	 * because the result of getCurrentUser is dereferenced.
	 */
	public final void loadPage(boolean reset) {
		if (reset) {
			currentPage = 1;
		}
		HttpProxy proxy = new HttpProxy();
		RequestParams p = new RequestParams();
		User user = new UserDao(getActivity()).getCurrentUser();
		p.put("page_num", currentPage);
		p.put("page_size", pageSize);
		p.put("user_id", user.getUser_id());
		p.put("query_type", queryType);
		// The wait message stays up until CollectListHandler hides or replaces it.
		alertWidget.show(R.string.progress_submit_wait,
				false);

		proxy.request(getActivity(), CxInterface.MY_COLLECT_LIST, p,
				new CollectListHandler(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_goodslist, null);

		alertWidget = (AlertWidget) rootView.findViewById(R.id.alertWidget);

		pullListView = (PullToRefreshListView) rootView
				.findViewById(R.id.pullListView);
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);

		adapter = new GoodsAdapter(getActivity(), goodsList, queryType, mode);
		adapter.listener = new CollectItemActionListener(this);
		View emptyView = LayoutInflater.from(getActivity()).inflate(
				R.layout.empty_list_view_1, null);
		pullListView.getRefreshableView().setEmptyView(emptyView);
		pullListView.setAdapter(adapter);
		pullListView.setOnRefreshListener(new CollectRefreshListener(this));
		pullListView.setOnItemClickListener(new CollectItemClickListener(this));
		pullListView.getRefreshableView()
				.setOnItemLongClickListener(new CollectItemLongClickListener());

		refreshReceiver = new CollectUpdateReceiver(this);
		IntentFilter mFilter = new IntentFilter();
		// Only queryType 0 or 1 adds an action; any other value registers a filter with no
		// actions.
		if(queryType == 0){
			mFilter.addAction("com.gardalix.barter.home.refresh_sell");
		}
		if(queryType == 1){
			mFilter.addAction("com.gardalix.barter.home.refresh_buy");
		}
		BarterUtils.registerAppReceiver(getActivity(), refreshReceiver, mFilter);
		// Loads page 1 each time the view is built, replacing any earlier items.
		loadPage(true);

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreateView.
		getActivity().unregisterReceiver(refreshReceiver);
	}
}
