/*
 * Shows a paged list of users fetched from the server, with pull gestures in both directions.
 * onCreateView wires the adapter, the empty view and the listeners, then calls loadList(true).
 * loadList sends the current user, listType and pageNum with FriendListHandler as the callback.
 * That handler fills users, advances pageNum and reports the total through countCallback. Only for
 * listType 2 is a focus-refresh receiver registered in onCreateView and unregistered in onDestroy.
 */
package com.gardalix.barter.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gardalix.barter.R;
import com.gardalix.barter.bean.User;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.adapter.UserAdapter;
import com.gardalix.barter.http.CxInterface;
import com.loopj.android.http.RequestParams;
import com.gardalix.barter.http.proxy.HttpProxy;
import com.gardalix.barter.widget.alert.AlertWidget;
import com.gardalix.barter.widget.refresh.PullToRefreshBase;
import com.gardalix.barter.widget.refresh.PullToRefreshListView;
import com.gardalix.barter.util.BarterUtils;

import java.util.ArrayList;

/**
 * 关注列表和粉丝列表
 *
 */
public class FriendListFragment extends Fragment{

	/**页面根View*/
	private View rootView;
	/**下拉刷新容器*/
	PullToRefreshListView listView;
	/**User集合*/
	ArrayList<User> users = new ArrayList<User>();
	/**Handler*/
	Handler handler = new Handler();
	/**
	 * UserAdapter built in onCreateView over users. FriendListHandler notifies it after each
	 * change to that list.
	 */
	BaseAdapter adapter;
	/**列表类型，为2时监听关注刷新广播*/
	private int listType = 0;
	/**
	 * Page number sent with the next request. A replacing load resets it to 1, and
	 * FriendListHandler increments it after each successful response.
	 */
	int pageNum = 1;
	private int pageSize = 10;
	/**
	 * pageCount and totalCount are copied from the last response's page_count and count fields.
	 */
	int pageCount = 0;
	int totalCount = 0;
	private BroadcastReceiver refreshReceiver;
	/**用于刷新数量的回调*/
	AppraiseListFragment.ReplyCountListener countCallback;
	/**alertWidget*/
	AlertWidget alertWidget;
	
	/**
	 * No-argument constructor, used when the system recreates the fragment. listType then stays 0
	 * and no count callback is set.
	 */
	public FriendListFragment() {
		super();
	}

	/**
	 * type is sent to the server as the list type, and a value of 2 also turns on the
	 * focus-refresh receiver. countCallback receives the total count after every successful load.
	 */
	public FriendListFragment(int type, AppraiseListFragment.ReplyCountListener countCallback){
		super();
		this.listType = type;
		this.countCallback = countCallback;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		//注销广播事件
		if(listType == 2){
			// Guarded by the same listType check that decided whether onCreateView registered the
			// receiver.
			getActivity().unregisterReceiver(refreshReceiver);
		}
	}
	
	/**
	 * 
	 * <p>Description:	加载列表</p>
	 * @param replace
	 */
	public final void loadList(boolean replace){
		// A replacing load asks for page 1. Otherwise pageNum is already one past the last loaded
		// page, for example 2 after the first load, so a pull-up fetches the next page.
		if(replace){
			pageNum = 1;
		}
		HttpProxy proxy = new HttpProxy();
		RequestParams params = new RequestParams();
		UserDao userSession = new UserDao(getActivity());
		User user = userSession.getCurrentUser();
		params.put("user_id", user.getUser_id());
		params.put("type", listType);
		params.put("page_num", pageNum);
		params.put("page_size", pageSize);
		// The loading alert stays up until FriendListHandler hides it on success or replaces it
		// with the network error on failure.
		alertWidget.show(R.string.err_loading, false);
		proxy.request(getActivity(), CxInterface.FANS_LIST, params, new FriendListHandler(this));
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.page_friend_list, null);
		alertWidget = (AlertWidget)rootView.findViewById(R.id.alert);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.user_list);
		// BOTH enables the pull-down and pull-up gestures, so both callbacks of the refresh
		// listener can fire.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new UserAdapter(getActivity(), users);
		//设置空列表时显示的View
		//1.创建一个View
		View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.page_empty, null);
		//2.设置ListView为空时显示该View
		listView.getRefreshableView().setEmptyView(emptyView);
		listView.setAdapter(adapter);
		//下拉刷新监听事件
		listView.setOnRefreshListener(new FriendRefreshListener(this));
		//点击事件
		listView.setOnItemClickListener(new FriendItemClickListener(this));
		//长按事件
		listView.getRefreshableView().setOnItemLongClickListener(new FriendItemLongClickListener(this));
		
		// Loads the first page right away, so the list fills without waiting for a pull gesture.
		loadList(true);
		
		//注册广播事件，监听关注刷新
		if(listType == 2){
			// Created only for listType 2, the case onDestroy checks before unregistering.
			refreshReceiver = new FocusRefreshReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.gardalix.barter.refresh_focus");
			BarterUtils.registerAppReceiver(getActivity(), refreshReceiver, filter);
		}
		
		return rootView;
	}
	
	
}
