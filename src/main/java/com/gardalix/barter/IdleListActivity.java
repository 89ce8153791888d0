/*
 * Lets the user pick one of their own listed goods to offer in an exchange. onCreate reads the
 * order and group id from the intent and sets up a list that cannot be pulled, backed by
 * goodsList. It then requests the user's products through HttpProxy, with IdleListLoadHandler
 * receiving the reply. Rows show the image, price, title and a select mark for selectedIndex. next
 * passes the chosen goods, group id and order on to EditExchangeActivity.
 */
package com.gardalix.barter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.gardalix.barter.bean.Goods;
import com.gardalix.barter.bean.Order;
import com.gardalix.barter.constant.Const;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.http.CxInterface;
import com.loopj.android.http.RequestParams;
import com.gardalix.barter.http.proxy.HttpProxy;
import com.gardalix.barter.widget.alert.AlertWidget;
import com.gardalix.barter.widget.refresh.PullToRefreshListView;

import java.util.ArrayList;

public class IdleListActivity extends BaseActivity {
	
	private TextView titleView;
	private String groupId;
	private PullToRefreshListView refreshListView;
	/**
	 * Backs GoodsAdapter; the count, each row and next() all index into this list.
	 */
	ArrayList<Goods> goodsList = new ArrayList<Goods>();
	GoodsAdapter adapter;
	private Order order;
	/**
	 * -1 means nothing is chosen. next() refuses to continue until this holds a list index, and
	 * getView marks only the row at that index.
	 */
	int selectedIndex = -1;
	
	public final class GoodsAdapter extends BaseAdapter {
		final IdleListActivity activity = IdleListActivity.this;

		@Override
		public final int getCount() {
			return IdleListActivity.this.goodsList.size();
		}

		@Override
		public final Object getItem(int position) {
			return IdleListActivity.this.goodsList.get(position);
		}

		@Override
		public final long getItemId(int position) {
			// The id is just the row position, so it carries no meaning beyond the current list
			// order.
			return position;
		}
		
		@Override
		public final View getView(final int position, View convertView, ViewGroup parent) {
			GoodsViewHolder viewHolder = null;
			final Goods goods = IdleListActivity.this.goodsList.get(position);
			// Child views are inflated and cached in a holder only for new rows. Recycled rows
			// reuse the holder stored in the view's tag, so price, title and the select mark are
			// set again on every call to overwrite the previous row.
			if(convertView == null) {
				viewHolder = new GoodsViewHolder();
				convertView = LayoutInflater.from(IdleListActivity.this).inflate(R.layout.goods_mine_package_item, null);
				viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
				viewHolder.priceView = (TextView) convertView.findViewById(R.id.price);
				viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
				viewHolder.selectIcon = (ImageView) convertView.findViewById(R.id.select_icon);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (GoodsViewHolder) convertView.getTag();
			}
			
			// Only the first image URL is shown, and only when the goods has at least one.
			if(goods.getImage_url_list() != null && goods.getImage_url_list().length > 0) {
				ImageLoader.getInstance().displayImage(goods.getImage_url_list()[0], viewHolder.image, Const.OPTION_DEFAULT);
			}
			viewHolder.priceView.setText(String.valueOf(goods.getPrice()));
			viewHolder.titleView.setText(goods.getTitle());
			// Comparing against selectedIndex on each bind makes the mark follow the selection
			// whenever the list redraws.
			if(position == selectedIndex) {
				viewHolder.selectIcon.setImageResource(R.drawable.select_icon_selected);
			} else {
				viewHolder.selectIcon.setImageResource(R.drawable.select_icon);
			}
			
			// A fresh listener per bind carries this row's position, so a recycled view never
			// reports the position of the row it showed before.
			convertView.setOnClickListener(new IdleListItemClickListener(this, position));
			
			return convertView;
		}
		
		final class GoodsViewHolder {
			ImageView image;
			TextView priceView;
			TextView titleView;
			ImageView selectIcon;
		}
		
	}
	
	/**
	 * 加载用户的闲置物品包
	 */
	public final void loadMyGoods() {
		HttpProxy httpProxy = new HttpProxy();
		RequestParams params = new RequestParams();
		// The current user's id from UserDao decides whose products are listed.
		params.put("user_id", new UserDao(this).getCurrentUser().getUser_id());
		httpProxy.request(this, CxInterface.MY_PRODUCT_LIST, params, new IdleListLoadHandler(this));
	}
	
	/**
	 * “下一步”按钮点击响应
	 * @param view
	 */
	public void next(View view) {
		if(selectedIndex == -1) {
			alertWidget.show(R.string.select_a_goods, true);
		} else {
			Goods goods = goodsList.get(selectedIndex);
			Intent intent = new Intent(this, EditExchangeActivity.class);
			intent.putExtra("goods", goods);
			intent.putExtra("groupId", groupId);
			intent.putExtra("order", order);
			startActivity(intent);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.setContentView(R.layout.goods_mine_package);
		
		Intent intent = getIntent();
		order = (Order) intent.getSerializableExtra("order");
		groupId = intent.getStringExtra("groupId");

		this.alertWidget = (AlertWidget) this.findViewById(R.id.alert_widget);
		this.findViewById(R.id.common_header_correct_button).setVisibility(View.VISIBLE);
		titleView = (TextView) this.findViewById(R.id.common_header_title);
		titleView.setText("请选择我的闲置物品");
		
		refreshListView = (PullToRefreshListView) this.findViewById(R.id.listview);
		// Pull gestures are disabled; the list is filled by the loadMyGoods call at the end of
		// onCreate.
		refreshListView.setMode(com.gardalix.barter.widget.refresh.PullToRefreshBase.Mode.DISABLED);
		adapter = new GoodsAdapter();
		refreshListView.setOnRefreshListener(new IdleListRefreshListener(this));
		refreshListView.setAdapter(adapter);
		// Called last, so the views and adapter already exist when the request starts.
		loadMyGoods();
	}
}
