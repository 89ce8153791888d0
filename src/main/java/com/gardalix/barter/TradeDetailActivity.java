/*
 * Shows the details of one trade order. onCreate reads order_id from the intent, loads the current
 * user and sends the order request, and TradeDetailResponseHandler takes over from there. Each
 * view builder inflates item_trade_view_info and fills it from either the listed product or the
 * offered exchange item (the ex_ fields). The choice depends on whether the order's user_id equals
 * the current user's id. All builders dereference order and currentUser, so both must be set
 * before any of them runs.
 */
package com.gardalix.barter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.gardalix.barter.bean.Order;
import com.gardalix.barter.bean.User;
import com.gardalix.barter.constant.Const;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.http.CxInterface;
import com.loopj.android.http.RequestParams;
import com.gardalix.barter.http.proxy.HttpProxy;

public class TradeDetailActivity extends BaseActivity {

	TextView titleView;
	LinearLayout orderContainer;
	/**
	 * Order being displayed. It is never assigned in this class.
	 */
	Order order;
	/**
	 * Loaded once in onCreate. The item builders compare its user_id with the order's.
	 */
	private User currentUser;

	/**
	 * 订单属于当前用户时显示交换物品，否则显示订单商品
	 */
	public final View createBuyerItemView(String title) {
		// The buyer and seller cards use the same layout as createOrderView but fill it the
		// opposite way round.
		View itemView = LayoutInflater.from(this).inflate(
				R.layout.item_trade_view_info, null);
		TextView typeView = (TextView) itemView.findViewById(R.id.item_type);
		TextView nameView = (TextView) itemView.findViewById(R.id.name);
		TextView contentView = (TextView) itemView.findViewById(R.id.content);
		TextView orderPriceView = (TextView) itemView
				.findViewById(R.id.order_price);
		TextView priceView = (TextView) itemView.findViewById(R.id.price);
		ImageView avatarView = (ImageView) itemView.findViewById(R.id.avatar);
		View diffPriceView = itemView.findViewById(R.id.compensation_price_layout);
		TextView compensationPriceView = (TextView) itemView.findViewById(R.id.compensation_price);
		
		typeView.setText(title);
		// The list price is hidden here; this card shows the trade price and the difference price
		// instead.
		priceView.setVisibility(View.GONE);
		// If the order belongs to the current user, this card shows the exchange item with
		// buy_diff_price and order_price. Otherwise it shows the listed product with
		// sell_diff_price and its price.
		if(order.getUser_id() == currentUser.getUser_id()) { //是我的
			// Only the first image of a non-empty array is displayed; if there are no images the
			// avatar is left as the layout defines it.
			if (order.getEx_img() != null && order.getEx_img().length > 0) {
				ImageLoader.getInstance().displayImage(order.getEx_img()[0], avatarView, Const.OPTION_DEFAULT);
			}
			nameView.setText(order.getEx_prd_name());
			contentView.setText(order.getEx_prd_des());
			// A null or empty description falls back to a fixed placeholder text.
			if (TextUtils.isEmpty(order.getEx_prd_des())) {
				contentView.setText("无商品描述");
			}
			diffPriceView.setVisibility(View.VISIBLE);
			// Appending "" turns the number into text, so setText(int) does not treat it as a
			// resource id.
			compensationPriceView.setText(order.getBuy_diff_price() + "");
			orderPriceView.setText("交易价格：" + order.getOrder_price());
		} else {
			diffPriceView.setVisibility(View.VISIBLE);
			compensationPriceView.setText(order.getSell_diff_price() + "");
			if (order.getImage_url_list() != null
					&& order.getImage_url_list().length > 0) {
				ImageLoader.getInstance().displayImage(
						order.getImage_url_list()[0], avatarView,
						Const.OPTION_DEFAULT);
			}
			nameView.setText(order.getTitle());
			contentView.setText(order.getDesc());
			if (TextUtils.isEmpty(order.getDesc())) {
				contentView.setText("无商品描述");
			}
			orderPriceView.setText("交易价格：" + order.getPrice());
		}
		return itemView;
	}
	
	/**
	 * Opens the product behind this order in GoodDetailActivity with type 0.
	 */
	public final void openGoodDetail() {
		Intent intent = new Intent(this, GoodDetailActivity.class);
		intent.putExtra("productId", order.getProduct_id());
		intent.putExtra("type", 0);
		startActivity(intent);
	}

	/**
	 * Builds the card for the ordered product, showing both order_price and its list price. Unlike
	 * the other builders, it reads the current user again from UserDao rather than using
	 * currentUser.
	 */
	public final View createOrderView() {
		View itemView = LayoutInflater.from(this).inflate(R.layout.item_trade_view_info, null);
		TextView typeView = (TextView) itemView.findViewById(R.id.item_type);
		TextView nameView = (TextView) itemView.findViewById(R.id.name);
		TextView contentView = (TextView) itemView.findViewById(R.id.content);
		TextView orderPriceView = (TextView) itemView.findViewById(R.id.order_price);
		TextView priceView = (TextView) itemView.findViewById(R.id.price);
		ImageView avatarView = (ImageView) itemView.findViewById(R.id.avatar);
		nameView.setText(order.getTitle());
		if (!TextUtils.isEmpty(order.getDesc())) {
			contentView.setText(order.getDesc());
		} else {
			contentView.setText("无商品描述");
		}
		orderPriceView.setText("交易价格：" + order.getOrder_price());
		priceView.setText(String.valueOf(order.getPrice()));
		if (order.getImage_url_list() != null && order.getImage_url_list().length > 0) {
			ImageLoader.getInstance().displayImage(order.getImage_url_list()[0], avatarView, Const.OPTION_DEFAULT);
		}
		// Compares with ordered_user_id, not user_id: if the current user placed the order, the
		// card is labelled as the buyer's item.
		int currentUserId = new UserDao(this).getCurrentUser().getUser_id();
		if (currentUserId == order.getOrdered_user_id()) {
			typeView.setText("买家提供的闲置物品");
		} else {
			typeView.setText("卖家提供的闲置物品");
		}
		return itemView;
	}

	/**
	 * 订单属于当前用户时显示订单商品，否则显示交换物品
	 */
	public final View createSellerItemView(String title) {
		View itemView = LayoutInflater.from(this).inflate(
				R.layout.item_trade_view_info, null);
		TextView typeView = (TextView) itemView.findViewById(R.id.item_type);
		TextView nameView = (TextView) itemView.findViewById(R.id.name);
		TextView contentView = (TextView) itemView.findViewById(R.id.content);
		TextView orderPriceView = (TextView) itemView
				.findViewById(R.id.order_price);
		TextView priceView = (TextView) itemView.findViewById(R.id.price);
		ImageView avatarView = (ImageView) itemView.findViewById(R.id.avatar);
		View diffPriceView = itemView.findViewById(R.id.compensation_price_layout);
		TextView compensationPriceView = (TextView) itemView.findViewById(R.id.compensation_price);
		
		typeView.setText(title);
		priceView.setVisibility(View.GONE);
		// The reverse of createBuyerItemView. The owner sees the listed product with
		// sell_diff_price, and anyone else sees the exchange item with buy_diff_price and
		// order_price.
		if(order.getUser_id() == currentUser.getUser_id()) { //是我的
			diffPriceView.setVisibility(View.VISIBLE);
			compensationPriceView.setText(order.getSell_diff_price() + "");
			if (order.getImage_url_list() != null
					&& order.getImage_url_list().length > 0) {
				ImageLoader.getInstance().displayImage(
						order.getImage_url_list()[0], avatarView,
						Const.OPTION_DEFAULT);
			}
			nameView.setText(order.getTitle());
			contentView.setText(order.getDesc());
			if (TextUtils.isEmpty(order.getDesc())) {
				contentView.setText("无商品描述");
			}
			compensationPriceView.setText("" + order.getSell_diff_price());
			orderPriceView.setText("交易价格：" + order.getPrice());
		} else {
			if (order.getEx_img() != null && order.getEx_img().length > 0) {
				ImageLoader.getInstance().displayImage(order.getEx_img()[0], avatarView, Const.OPTION_DEFAULT);
			}
			nameView.setText(order.getEx_prd_name());
			contentView.setText(order.getEx_prd_des());
			if (TextUtils.isEmpty(order.getEx_prd_des())) {
				contentView.setText("无商品描述");
			}
			diffPriceView.setVisibility(View.VISIBLE);
			compensationPriceView.setText(order.getBuy_diff_price() + "");
			orderPriceView.setText("交易价格：" + order.getOrder_price());
		}
		return itemView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_trade_detail);
		
		UserDao userDao = new UserDao(this);
		// The current user is read before the request is sent, so it is ready when the builders
		// compare ids.
		currentUser = userDao.getCurrentUser();
		Intent intent = getIntent();
		String orderId = intent.getStringExtra("order_id");

		titleView = (TextView) findViewById(R.id.title_bar);
		orderContainer = (LinearLayout) findViewById(R.id.order_container);
		
		HttpProxy proxy = new HttpProxy();
		RequestParams requestParams = new RequestParams();
		requestParams.put("order_id", orderId);
		// The request is asynchronous, and handling continues in TradeDetailResponseHandler, which
		// receives this activity.
		proxy.request(this, CxInterface.GET_ORDER_DATA, requestParams, new TradeDetailResponseHandler(this));
	}

}
