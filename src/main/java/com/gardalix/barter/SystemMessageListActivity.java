/*
 * Lists system messages page by page from PROMOTE_PUSH_MSG_LIST in a pull-to-refresh list backed
 * by the messages list. onCreate builds the adapter over that list, attaches refresh and
 * item-click listeners that get this activity, and then loads the first page.
 * SystemMessageResponseHandler receives each reply, and the package-visible pageNum and messages
 * fields are shared state that these helpers can read and change.
 */
package com.gardalix.barter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gardalix.barter.adapter.SystemMessageAdapter;
import com.gardalix.barter.bean.SystemMessage;
import com.gardalix.barter.http.CxInterface;
import com.loopj.android.http.RequestParams;
import com.gardalix.barter.http.proxy.HttpProxy;
import com.gardalix.barter.widget.alert.AlertWidget;
import com.gardalix.barter.widget.refresh.PullToRefreshBase;
import com.gardalix.barter.widget.refresh.PullToRefreshListView;

import java.util.ArrayList;

public class SystemMessageListActivity extends BaseActivity {

	private TextView titleView;
	PullToRefreshListView messageListView;
	BaseAdapter messageAdapter;
	/**
	 * Starts at 1; loadMessages(true) resets it to 1, while loadMessages(false) sends whatever
	 * value a caller has left here.
	 */
	int pageNum = 1;
	private int pageSize = 10;
	int pageCount = 0;
	ArrayList<SystemMessage> messages = new ArrayList<SystemMessage>();
	
	/**
	 * restart=true starts again from page 1; false requests the page pageNum already holds.
	 */
	public final void loadMessages(boolean restart) {
		if (restart) {
			pageNum = 1;
		}
		HttpProxy httpProxy = new HttpProxy();
		RequestParams requestParams = new RequestParams();
		requestParams.put("page_num", pageNum);
		requestParams.put("page_size", pageSize);
		// The loading alert is shown without being dismissed here, so it needs alertWidget to be
		// set already.
		alertWidget.show(R.string.loading_message, false);
		httpProxy.request(SystemMessageListActivity.this,  CxInterface.PROMOTE_PUSH_MSG_LIST, requestParams, new SystemMessageResponseHandler(SystemMessageListActivity.this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.system_message_list);
		alertWidget = (AlertWidget) findViewById(R.id.alertWidget);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("系统消息");
		messageListView = (PullToRefreshListView) findViewById(R.id.messageListView);
		// BOTH allows pulling from either end, and SystemMessageRefreshListener handles each
		// refresh.
		messageListView.setMode(PullToRefreshBase.Mode.BOTH);
		messageAdapter = new SystemMessageAdapter(SystemMessageListActivity.this, messages);
		View emptyView = LayoutInflater.from(this).inflate(R.layout.goods_empty_view, null);
		ListView actualListView = messageListView.getRefreshableView();
		actualListView.setEmptyView(emptyView);		
		messageListView.setAdapter(messageAdapter);
		messageListView.setOnRefreshListener(new SystemMessageRefreshListener(SystemMessageListActivity.this));
        messageListView.setOnItemClickListener(new SystemMessageItemClickListener(SystemMessageListActivity.this));
        // Called last, after alertWidget and the adapter exist, because loadMessages shows the
        // alert at once.
        loadMessages(true);
	}
}
