/*
 * Lists the current user's latest replies in a list that can be pulled from both ends. onCreate
 * builds the list, its adapter over the shared replies list, its empty view and its listeners,
 * then makes the first load. loadReplies sends the user id and paging values to the reply-list
 * endpoint, and LatestReplyLoadHandler receives the response. The package-visible fields are the
 * state that the handler and listener classes share with this activity.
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

import com.gardalix.barter.adapter.LatestReplyAdapter;
import com.gardalix.barter.bean.LatestReply;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.http.CxInterface;
import com.loopj.android.http.RequestParams;
import com.gardalix.barter.http.proxy.HttpProxy;
import com.gardalix.barter.widget.alert.AlertWidget;
import com.gardalix.barter.widget.refresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 最新留言列表界面
 */
public class LatestReplyListActivity extends BaseActivity {
	private TextView titleView;// 标题文本视图对象
	/**
	 * Package-visible so the handler and listener classes can reach the list and its adapter.
	 */
	PullToRefreshListView replyListView;// 留言列表视图对象
	BaseAdapter replyAdapter;// 留言基本适配器对象
	/**
	 * Uses the same "about_unread" preferences file from which MainActivity reads its unread
	 * counts.
	 */
	SharedPreferences unreadPrefs;// 未读偏好设置对象
	/**
	 * Page numbers start at 1. loadReplies resets it to 1 on a refresh; in this class that is the
	 * only place it is set.
	 */
	int pageNum = 1;// 分页页码
	int pageCount;// 总页数
	private int pageSize = 10;// 分页大小
	int pageOffset = 0;// 分页偏移量
	/**
	 * The adapter is built over this same list object, so code that changes the list and notifies
	 * the adapter updates the screen.
	 */
	ArrayList<LatestReply> replies = new ArrayList<LatestReply>();// 最新留言列表

	/**
	 * 加载留言列表
	 * 
	 * @param refreshing
	 *            是否刷新
	 */
	public final void loadReplies(boolean refreshing) {
		// A refresh always requests page 1. Otherwise the current pageNum is sent unchanged.
		if (refreshing) {
			this.pageNum = 1;
		}

		HttpProxy httpProxy = new HttpProxy();
		RequestParams params = new RequestParams();

		// Assumes a user is logged in: getCurrentUser() is dereferenced directly.
		params.put("user_id", // 用户编号
				(new UserDao(this)).getCurrentUser().getUser_id());
		params.put("page_num", this.pageNum);
		params.put("page_size", this.pageSize);

		this.alertWidget.show(R.string.loadingHint, false);
		httpProxy.request(this, CxInterface.PUSH_REPLY_MSG_LIST, params,
				new LatestReplyLoadHandler(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_common_list);

		// 获取未读偏好设置对象
		this.unreadPrefs = this.getSharedPreferences(
				"com.gardalix.barter.about_unread", Context.MODE_PRIVATE);

		this.alertWidget = (AlertWidget) findViewById(R.id.alertWidget); // 警告小部件对象

		this.titleView = (TextView) findViewById(R.id.titleView);// 标题文本视图对象
		this.titleView.setText("最新留言");

		// 列表视图对象
		PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.listView);
		// BOTH lets the user pull down from the top and up from the bottom, each reported to
		// LatestReplyRefreshListener.
		listView.setMode(com.gardalix.barter.widget.refresh.PullToRefreshBase.Mode.BOTH); // 双向刷新
		this.replyListView = listView;
		this.replyAdapter = new LatestReplyAdapter(this, this.replies);

		// 空视图对象
		View emptyView = LayoutInflater.from(this).inflate(
				R.layout.layout_empty_view, null);
		this.replyListView.getRefreshableView().setEmptyView(emptyView);

		this.replyListView.setAdapter(this.replyAdapter); // 设置适配器
		this.replyListView.setOnRefreshListener(new LatestReplyRefreshListener(this));
		this.replyListView.setOnItemClickListener(new LatestReplyItemClickListener(this));
		// Loads the first page as soon as the screen is built.
		this.loadReplies(true);
	}
}
