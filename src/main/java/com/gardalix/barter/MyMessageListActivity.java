/*
 * Shows the user's system messages in a list that can be pulled from either end. loadMessages
 * requests SYSTEM_PUSH_MSG_LIST for page pageNum of pageSize items, and
 * MyMessageListResponseHandler gets the reply. The refresh and item listeners receive this
 * activity. pageNum, pageCount and messages are package-visible, so those classes can read and
 * change them.
 */
package com.gardalix.barter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardalix.barter.adapter.MessageAdapter;
import com.gardalix.barter.bean.MyMessage;
import com.gardalix.barter.bean.User;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.http.CxInterface;
import com.loopj.android.http.RequestParams;
import com.gardalix.barter.http.proxy.HttpProxy;
import com.gardalix.barter.widget.alert.AlertWidget;
import com.gardalix.barter.widget.refresh.PullToRefreshBase;
import com.gardalix.barter.widget.refresh.PullToRefreshListView;

import java.util.ArrayList;

public class MyMessageListActivity extends BaseActivity {
	
	PullToRefreshListView pullRefreshList;

	/**
	 * One-based page index sent as page_num; loadMessages(true) resets it to 1.
	 */
	int pageNum = 1;

	private int pageSize = 10;
	
	private TextView titleView;
	
	int pageCount = 0;
	
	BaseAdapter messageAdapter;
	
	ArrayList<MyMessage> messages = new ArrayList<MyMessage>();
	
	SharedPreferences unreadPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_titled_list);
		
		// Private preferences file for unread state, opened once in onCreate.
		unreadPrefs = this.getSharedPreferences("com.gardalix.barter.about_unread", Context.MODE_PRIVATE);
		
		// alertWidget is inherited rather than declared here, so this sets the base activity's
		// field that loadMessages uses.
		alertWidget = (AlertWidget) findViewById(R.id.loading_tip);
		titleView = (TextView) findViewById(R.id.et_title);
		titleView.setText("我的消息");

		pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// BOTH allows a pull from either end; MyMessageRefreshListener decides what each pull
		// does.
		pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
		
		messageAdapter = new MessageAdapter(this, messages);
		
		View emptyView = LayoutInflater.from(this).inflate(R.layout.list_empty_view, null);
		pullRefreshList.getRefreshableView().setEmptyView(emptyView);
		pullRefreshList.setAdapter(messageAdapter);
		pullRefreshList.setOnRefreshListener(new MyMessageRefreshListener(this));
		pullRefreshList.setOnItemClickListener(new MyMessageItemClickListener(this));
		
		loadMessages(true);
	}
	
	public final void loadMessages(boolean refresh) {
		if (refresh)
			pageNum = 1;
		HttpProxy proxy = new HttpProxy();
		RequestParams params = new RequestParams();
		// The user is looked up through UserDao on every call rather than kept in a field.
		User currentUser =  new UserDao(this).getCurrentUser();
		params.put("user_id", currentUser.getUser_id());
		params.put("page_num", pageNum);
		params.put("page_size", pageSize);

		alertWidget.show(R.string.uploading, false);
		proxy.request(this, CxInterface.SYSTEM_PUSH_MSG_LIST, params, new MyMessageListResponseHandler(this));
	}

}
