/*
 * Shows the current user's buy requests and keeps them up to date. onCreate sets up the pull-down
 * list, the adapter with its item actions, an empty view and a receiver for the "refresh_my_buy"
 * broadcast, then loads the list. loadBuyList posts the user id to the buy-list endpoint, and
 * MyBuyListResponseHandler receives the response. openGoodsDetail starts the detail screen for a
 * result. onActivityResult then applies the changed goods to the adapter, keyed by request code.
 */
package com.gardalix.barter;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gardalix.barter.adapter.GoodsAdapter;
import com.gardalix.barter.bean.Goods;
import com.gardalix.barter.bean.User;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.http.CxInterface;
import com.loopj.android.http.RequestParams;
import com.gardalix.barter.http.proxy.HttpProxy;
import com.gardalix.barter.widget.alert.AlertWidget;
import com.gardalix.barter.widget.refresh.PullToRefreshListView;
import com.gardalix.barter.util.BarterUtils;

import java.util.ArrayList;

/**
 * 我的求购列表界面
 */
public class MyBuyListActivity extends BaseActivity {
	private TextView titleView;// 标题文本视图对象
	/**
	 * Public and package-visible fields are shared with the listener, receiver and handler classes
	 * for this screen.
	 */
	public PullToRefreshListView listView;// 列表视图对象
	/**
	 * The adapter is built over this list, so position indexes in openGoodsDetail refer to it.
	 */
	ArrayList<Goods> goodsList = new ArrayList<Goods>(); // 商品列表
	GoodsAdapter goodsAdapter = null; // 商品适配器对象
	User currentUser;// 当前用户对象
	/**
	 * Only passed to the adapter's constructor; this class never changes it.
	 */
	int pageNum = 1;// 分页页码
	AlertWidget loadingWidget;// 加载小部件对象
	private BroadcastReceiver refreshReceiver;// 刷新广播接收器

	/**
	 * 加载求购列表
	 */
	public final void loadBuyList() {
		HttpProxy httpProxy = new HttpProxy();
		RequestParams params = new RequestParams();
		UserDao userDao = new UserDao(this);

		// 设置请求参数
		params.put("user_id", userDao.getCurrentUser().getUser_id());

		this.loadingWidget.show(R.string.loadingHint, false);
		httpProxy.request(this, CxInterface.MY_BUY_LIST, params,
				new MyBuyListResponseHandler(this));
	}

	/**
	 * 打开商品详情页面
	 * 
	 * @param position
	 *            位置
	 * @param type
	 *            类型
	 */
	public final void openGoodsDetail(int position, int type) {
		// position must be a valid index into goodsList, or get throws.
		Goods goods = this.goodsList.get(position);
		Intent intent = new Intent(MyBuyListActivity.this,
				GoodDetailActivity.class);
		intent.putExtra("goods", goods);
		intent.putExtra("type", type);
		intent.putExtra("isShowInputBar", false);
		// Request code 209 marks type 0 and 210 any other type. Both are handled the same way in
		// onActivityResult.
		this.startActivityForResult(intent, type == 0 ? 209 : 210);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent intentData) {
		// resultCode is not checked: any returned intent is applied, and a null intent changes
		// nothing.
		super.onActivityResult(requestCode, resultCode, intentData);
		if (null != intentData) {
			Goods goods = (Goods) intentData.getSerializableExtra("goods");
			// Codes 209 and 210 carry one updated goods object in the "goods" extra.
			if (requestCode == 209) {
				this.goodsAdapter.updateGoods(goods);
			} else if (requestCode == 210) {
				this.goodsAdapter.updateGoods(goods);
			} else if (requestCode == 211) {
				ArrayList sellList = (ArrayList) intentData
						.getSerializableExtra("changeSellList");
				ArrayList buyList = (ArrayList) intentData
						.getSerializableExtra("changeBuyList");
				this.goodsAdapter.updateGoods(sellList);
				this.goodsAdapter.updateGoods(buyList);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_my_buy_list); // 内容视图

		this.titleView = (TextView) findViewById(R.id.titleView);
		this.titleView.setText("我的求购");
		this.loadingWidget = (AlertWidget) findViewById(R.id.alertWidget);
		this.currentUser = (new UserDao(this)).getCurrentUser();
		// 列表视图对象
		PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.listView);
		// Only pulling down from the top refreshes; the list loads all items in one request, with
		// no paging.
		listView.setMode(com.gardalix.barter.widget.refresh.PullToRefreshBase.Mode.PULL_FROM_START); // 下拉刷新
		this.listView = listView;
		this.listView.setOnRefreshListener(new MyBuyListRefreshListener(this));
		this.listView.setOnItemClickListener(new MyBuyListItemClickListener(this));
		this.goodsAdapter = new GoodsAdapter(this, goodsList, this.pageNum,
				R.layout.common_goods_item);
		// This list holds only the current user's own items, so the user info column is turned
		// off.
		this.goodsAdapter.showUserInfo = false;
		this.goodsAdapter.listener = new MyBuyListItemActionListener(this);

		// 空视图对象
		View emptyView = LayoutInflater.from(this).inflate(
				R.layout.layout_empty_view, null);
		this.listView.getRefreshableView().setEmptyView(emptyView);
		this.listView.setAdapter(goodsAdapter);
		this.refreshReceiver = new MyBuyListReceiver(this);

		IntentFilter intentFilter = new IntentFilter(); // 意图过滤器对象
		// Other screens can send this action to make this list refresh.
		intentFilter.addAction("com.gardalix.barter.my.refresh_my_buy");
		BarterUtils.registerAppReceiver(this, this.refreshReceiver, intentFilter); // 注册广播接收器
		this.loadBuyList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in onCreate.
		this.unregisterReceiver(this.refreshReceiver); // 注销广播接收器
	}
}
