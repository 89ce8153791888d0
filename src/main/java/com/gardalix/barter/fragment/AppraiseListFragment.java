/*
 * Shows a paged list of one user's orders in reply mode, fetched from the MY_ORDER_REPLY_LIST
 * endpoint. The three-argument constructor copies user id and type into the arguments bundle, and
 * onCreateView reads them back from it. A fragment recreated through the no-argument constructor
 * therefore still queries the same user and type. onCreateView builds the pull-to-refresh list
 * around the shared orders list and starts the first load. Refresh, item click and long click are
 * handled by separate listener classes that each receive this fragment.
 */
package com.gardalix.barter.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardalix.barter.R;
import com.gardalix.barter.adapter.OrderAdapter;
import com.gardalix.barter.bean.Order;
import com.gardalix.barter.http.CxInterface;
import com.loopj.android.http.RequestParams;
import com.gardalix.barter.http.proxy.HttpProxy;
import com.gardalix.barter.widget.alert.AlertWidget;
import com.gardalix.barter.widget.refresh.PullToRefreshListView;

import java.util.ArrayList;

public class AppraiseListFragment extends Fragment {

	/**
	 * Callback for passing a reply count to the hosting screen, supplied through the constructor.
	 */
	public interface ReplyCountListener {
		void onCountChanged(int replyCount);
	}

	int type = 0;
	/**
	 * Page number to request next; loadData resets it to 1 when called with refresh true.
	 */
	int pageNum = 1;
	private int pageSize = 10;
	int pageCount = 0;
	int totalCount = 0;
	/**
	 * Backing list for the adapter, which is built over this same list in onCreateView.
	 */
	ArrayList<Order> orders = new ArrayList<>();
	OrderAdapter adapter;
	PullToRefreshListView listView;
	AlertWidget loadingView;
	private View rootView;
	int userId;
	ReplyCountListener replyCountListener;

	public AppraiseListFragment(){}
	public AppraiseListFragment(int userId,int type,ReplyCountListener replyCountListener) {
		this.userId = userId;
		this.type = type;
		this.replyCountListener = replyCountListener;
		Bundle args = new Bundle();
		args.putInt("user_id", userId);
		args.putInt("type", type);
		setArguments(args);
	}

	/**
	 * With refresh true the page goes back to 1; otherwise pageNum is sent as it stands, so any
	 * paging advance must happen before this call. loadingView is used here, so this only works
	 * once onCreateView has run.
	 */
	public final void loadData(boolean refresh) {
		if (refresh)
			pageNum = 1;
		HttpProxy httpProxy = new HttpProxy();
		RequestParams params = new RequestParams();
		params.put("user_id", userId);
		params.put("type", type);
		params.put("page_num", pageNum);
		params.put("page_size", pageSize);

		loadingView.show(R.string.loading, false);
		httpProxy.request(getActivity(), CxInterface.MY_ORDER_REPLY_LIST, params, new AppraiseResponseHandler(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() != null) {
			userId = getArguments().getInt("user_id");
			type = getArguments().getInt("type");
		}
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.order, null);
		loadingView = (AlertWidget) rootView.findViewById(R.id.loading_view);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.order_lv);
		// BOTH allows pulling from the top and from the bottom, and both gestures go to the one
		// AppraiseRefreshListener.
		listView.setMode(com.gardalix.barter.widget.refresh.PullToRefreshBase.Mode.BOTH);
		adapter = new OrderAdapter(getActivity(), orders, type);
		adapter.enableReplyMode();
		View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty, null);
		listView.getRefreshableView().setEmptyView(emptyView);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new AppraiseRefreshListener(this));
		listView.setOnItemClickListener(new AppraiseItemClickListener(this));
		listView.getRefreshableView().setOnItemLongClickListener(new AppraiseItemLongClickListener(this));
		loadData(true);
		return rootView;
	}
}
