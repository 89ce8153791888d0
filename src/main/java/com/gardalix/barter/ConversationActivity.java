/*
 * Group chat screen built on RongIM's ConversationFragment, with a header above it showing the
 * goods being traded. It extends FragmentActivity directly, so it skips BaseActivity's exit
 * receiver and analytics and manages its own refresh receiver. onCreate parses targetId from the
 * opening URI, replaces the group input extensions, and requests either buy details or order
 * status for the id found in targetId. refreshOrderInfo draws the header and action button from
 * the static CxApplication.currentOrder, so that field must be set before it runs. Taps on the
 * header open GoodDetailActivity, and taps on the action button open a price dialog.
 */
package com.gardalix.barter;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardalix.barter.bean.CxGroup;
import com.gardalix.barter.bean.Goods;
import com.gardalix.barter.bean.User;
import com.gardalix.barter.bean.message.ExchangeProvider;
import com.gardalix.barter.constant.Const;
import com.gardalix.barter.database.CxGroupDao;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.http.CxInterface;
import com.loopj.android.http.RequestParams;
import com.gardalix.barter.http.proxy.HttpProxy;
import com.gardalix.barter.util.BarterUtils;
import com.gardalix.barter.widget.alert.AlertWidget;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imkit.widget.provider.LocationInputProvider;
import io.rong.imlib.model.Conversation;

public class ConversationActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * The group id taken from the URI. Its underscore-separated parts carry the buy id or product
	 * id.
	 */
	String targetId;
	private int productId;

	TextView titleView;

	private ConversationFragment conversationFragment;
	/**
	 * Set to 1 when targetId starts with "buy" and 0 otherwise. It hides the action button and is
	 * passed on to GoodDetailActivity.
	 */
	private int type;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    AlertWidget alertWidget;

	User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_conversation);

		alertWidget = (AlertWidget) findViewById(R.id.alertWidget);
		titleView = (TextView) findViewById(R.id.title_text);

		Uri uri = getIntent().getData();
		// The launching intent must carry a URI with a targetId query parameter. Every later step
		// depends on it.
		targetId = uri.getQueryParameter("targetId");

		CxApplication.currentTargetId = targetId;

		UserDao dao = new UserDao(this);
		user = dao.getCurrentUser();

		InputProvider.ExtendProvider[] provider = {
			new ImageInputProvider(RongContext.getInstance()),
			new CameraInputProvider(RongContext.getInstance()),
			new LocationInputProvider(RongContext.getInstance()),
			new ExchangeProvider(RongContext.getInstance(), new ExchangeRequestListener(this))
		};

		// This replaces the extension providers for all group conversations, not only this one:
		// image, camera, location and the exchange provider.
		RongIM.resetInputExtensionProvider(Conversation.ConversationType.GROUP, provider);

		goodsLayout = findViewById(R.id.layout1);

		avatarView = (ImageView) findViewById(R.id.logo);
		priceView = (TextView) findViewById(R.id.listed_price);
		goodsTitleView = (TextView) findViewById(R.id.primary_text);

		actionButton = (TextView) findViewById(R.id.listing);

		actionButton.setOnClickListener(this);
		goodsLayout.setOnClickListener(this);

		// For example, "buy_42" splits into ["buy", "42"], giving productId 42 and type 1. "17_3"
		// takes part 0 and gives productId 17 and type 0. A non-numeric part makes Integer.valueOf
		// throw NumberFormatException.
		if (targetId.startsWith("buy")) {
			type = 1;

			productId = Integer.valueOf(targetId.split("_")[1]);

			HttpProxy proxy = new HttpProxy();

			UserDao userDao = new UserDao(this);
			User user = userDao.getCurrentUser();

			RequestParams params = new RequestParams();
			if (null != user) {
				params.put("user_id", user.getUser_id());
			}

			// Coordinates are sent only when the strings saved in the "xingchen" preferences are
			// non-empty.
			SharedPreferences sp = getSharedPreferences("xingchen", MODE_PRIVATE);
			String longitude = sp.getString("longitude", "");

			if (!TextUtils.isEmpty(longitude)) {
				params.put("longitude", sp.getString("longitude", ""));
			}

			String latitude = sp.getString("latitude", "");
			if (!TextUtils.isEmpty(latitude)) {
				params.put("latitude", sp.getString("latitude", ""));
			}

			params.put("buy_id", productId);

			proxy.request(this, CxInterface.BUY_DETAIL, params, new ConversationGoodsHandler(this));
		}
		else {
			type = 0;
			productId = Integer.valueOf(targetId.split("_")[0]);

			HttpProxy proxy = new HttpProxy();

			RequestParams params = new RequestParams();
			params.put("product_id", productId);

			proxy.request(this, CxInterface.GET_ORDER_STATUS, params, new ConversationOrderHandler(this));
		}

		// Unregistered in onDestroy. Each onCreate must therefore be matched by an onDestroy.
		refreshReceiver = new ConversationReceiver(this);
		IntentFilter filter = new IntentFilter("com.gardalix.barter.refresh_order");
		BarterUtils.registerAppReceiver(this, refreshReceiver, filter);

		conversationFragment = new ConversationFragment();

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction tx = fm.beginTransaction();
		tx.add(R.id.conversation_container, conversationFragment);
		tx.commit();
	}

	TextView goodsTitleView;
	TextView priceView;
	ImageView avatarView;
	TextView actionButton;
	View goodsLayout;

	/**
	 * Loads the first image, or an empty URL when the list is empty, along with the title and
	 * price from currentOrder. It then sets the action button by order status and the current
	 * user, and sets the title from the local group record.
	 */
	public final void refreshOrderInfo() {
		String[] pictures = CxApplication.currentOrder.getImage_url_list();

		String url = "";

		if (pictures.length > 0) {
			url = pictures[0];
		}

		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, avatarView, Const.OPTION_DEFAULT);
		goodsTitleView.setText(CxApplication.currentOrder.getTitle());
		priceView.setText(String.valueOf(CxApplication.currentOrder.getPrice()));

		UserDao dao = new UserDao(this);
		User user = dao.getCurrentUser();

		// Statuses 0 and 2 enable the button for the price dialog, with one label for the owner and
		// another for other users. Status 1 allows cancelling only for a user who is both owner and
		// ordered user. Status 3 disables it. Other values leave the button unchanged.
		if (CxApplication.currentOrder.getOrder_status() == 0 ||
				CxApplication.currentOrder.getOrder_status() == 2) {

			if (user.getUser_id() == CxApplication.currentOrder.getUser_id()) {
				actionButton.setText(R.string.sell_now);
			}
			else {
				actionButton.setText(R.string.book);
			}

			// A cancel listener set at status 1 gives way to the price dialog again.
			actionButton.setOnClickListener(this);
			actionButton.setEnabled(true);
		}
		else if (CxApplication.currentOrder.getOrder_status() == 1) {

			if (user.getUser_id() == CxApplication.currentOrder.getUser_id() &&
					user.getUser_id() == CxApplication.currentOrder.getOrdered_user_id()) {
				actionButton.setText(R.string.cancel);
				// Replaces the listener set in onCreate, so this button no longer opens the price
				// dialog until statuses 0 and 2 set it back.
				actionButton.setOnClickListener(new CancelOrderClickListener(this));
				actionButton.setEnabled(true);
			}
			else {
				actionButton.setText(R.string.sell_out);
				actionButton.setEnabled(false);
			}
		}
		else if (CxApplication.currentOrder.getOrder_status() == 3) {
			actionButton.setText(R.string.trade_complite);
			actionButton.setEnabled(false);
		}

		// The title becomes the other member's name only when CxGroupDao knows this group.
		// Otherwise it stays unchanged.
		CxGroupDao groupDao = new CxGroupDao(this);
		CxGroup group = groupDao.findByGroupId(targetId);

		if (group != null) {
			User otherMember = BarterUtils.getOtherMember(this, group);
			titleView.setText(otherMember.getUser_name());
		}

		// Buy conversations never show the action button, whatever the status branches above set.
		if (type == 1) {
			actionButton.setVisibility(View.GONE);
		}
	}

	private BroadcastReceiver refreshReceiver;
	
	protected void onDestroy() {
		unregisterReceiver(refreshReceiver);
		
		super.onDestroy();
	}
	
	protected void onResume() {
		super.onResume();
	}

	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {

		// R.id.listing opens a ValueDialog at currentOrder's price with a TradeChargeListener.
		// R.id.layout1 opens GoodDetailActivity with a Goods that carries only productId, plus the
		// type.
		switch (v.getId()) {
		case R.id.listing:

			ValueDialog dialog = new ValueDialog(this, CxApplication.currentOrder.getPrice());
			dialog.setListener(new TradeChargeListener(this));

			dialog.show();
			break;

		case R.id.layout1:

			Goods goods = new Goods();
			goods.setProductId(productId);

			Intent intent = new Intent(this, GoodDetailActivity.class);
			intent.putExtra("goods", goods);
			intent.putExtra("type", type);

			startActivity(intent);
			break;
		}

	}
}
