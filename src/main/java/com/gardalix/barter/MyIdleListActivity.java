/*
 * Shows the current user's own goods in a pull-to-refresh list backed by GoodsAdapter. onCreate
 * wires the list, adapter, listeners and empty view, runs the first loadMyGoods, and then
 * registers the refresh receiver. The refresh listener, item listeners and receiver each get this
 * activity, and MyIdleListResponseHandler receives the server reply. Detail screens opened for
 * result return an edited Goods, which the adapter merges in.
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
import com.gardalix.barter.widget.refresh.PullToRefreshBase;
import com.gardalix.barter.widget.refresh.PullToRefreshListView;
import com.gardalix.barter.util.BarterUtils;

import java.util.ArrayList;

/**
 * Lists the current user's own goods. The list reloads when the
 * "com.gardalix.barter.my.refresh_my_sell" broadcast arrives, until onDestroy unregisters the
 * receiver.
 */
public class MyIdleListActivity extends BaseActivity {
	
	public PullToRefreshListView pullRefreshList;
	
	/**
	 * Loading indicator that loadMyGoods shows before each request.
	 */
	AlertWidget loadingWidget;
	
	User currentUser;
	
	/**
	 * Backing list for the adapter; openGoodsDetail indexes into it by position.
	 */
	ArrayList<Goods> goodsList = new ArrayList<Goods>();
	
	GoodsAdapter goodsAdapter = null;

	static int pageNum;// the list is not paged: stays 0, the type of the sell items it opens
	
	private BroadcastReceiver refreshReceiver;
	
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_goods_list);
		
		titleView = (TextView) findViewById(R.id.et_title);
		titleView.setText("我的闲置");
		
		// Read once here and reused by every loadMyGoods call.
		currentUser = new UserDao(this).getCurrentUser();

		loadingWidget = (AlertWidget) findViewById(R.id.loading_tip);

		pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Only pull from start is enabled, because the whole list comes in one request with no
		// page parameters.
		pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullRefreshList.setOnRefreshListener(new MyIdleListRefreshListener(this));
		pullRefreshList.setOnItemClickListener(new MyIdleListItemClickListener(this));
		
		// Adapter type 0 with the idle-item layout; user info is hidden because every item belongs
		// to the current user.
		goodsAdapter = new GoodsAdapter(this, goodsList, 0, R.layout.my_idle_item);
		goodsAdapter.showUserInfo = false;
		goodsAdapter.listener = new MyIdleListItemActionListener(this);

		// Inflated with no parent and set as the empty view, so it shows while goodsList is empty.
		View emptyView = LayoutInflater.from(this).inflate(R.layout.list_empty_view, null);
		pullRefreshList.getRefreshableView().setEmptyView(emptyView);
		pullRefreshList.setAdapter(goodsAdapter);
		loadMyGoods();
		
		refreshReceiver = new MyIdleListReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.gardalix.barter.my.refresh_my_sell");
		// Registered through BarterUtils; onDestroy removes the same receiver with
		// unregisterReceiver.
		BarterUtils.registerAppReceiver(this, refreshReceiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(refreshReceiver);
	}
	
	/**
	 * Sends the current user's id to MY_PRODUCT_LIST and hands the reply to
	 * MyIdleListResponseHandler.
	 */
	public final void loadMyGoods() {
		HttpProxy proxy = new HttpProxy();
		RequestParams params = new RequestParams();
		params.put("user_id", currentUser.getUser_id());

		loadingWidget.show(R.string.uploading, false);
		proxy.request(this, CxInterface.MY_PRODUCT_LIST, params, new MyIdleListResponseHandler(this));
	}

	/**
	 * index is a position in goodsList. The detail screen always opens with its input bar hidden.
	 */
	public final void openGoodsDetail(int index, int type) {
		Goods detailGoods = goodsList.get(index);
		Intent intent = new Intent(this, GoodDetailActivity.class);
		intent.putExtra("goods", detailGoods);
		intent.putExtra("type", type);
		intent.putExtra("isShowInputBar", false);
		// 209 for sell items (type 0), 210 for everything else
		startActivityForResult(intent, type == 0 ? 209 : 210);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A screen that returns no data changes nothing. Codes 209 and 210 both merge the single
		// returned goods. Code 211 carries separate changed sell and buy lists, and each is
		// merged. Any other code is ignored.
		if (data != null) {
			Goods goods = (Goods) data.getSerializableExtra("goods");
			if(requestCode == 209) {
				goodsAdapter.updateGoods(goods);
			} else if(requestCode == 210) {
				goodsAdapter.updateGoods(goods);
			} else if(requestCode == 211) {
				ArrayList<Goods> sellList = (ArrayList<Goods>) data.getSerializableExtra("changeSellList");
				ArrayList<Goods> buyList = (ArrayList<Goods>) data.getSerializableExtra("changeBuyList");
				goodsAdapter.updateGoods(sellList);
				goodsAdapter.updateGoods(buyList);
			}
		}
	}

}
