/*
 * Shows one user's profile, chosen by the "user_id" extra, above a list of that user's goods.
 * onCreate builds the header from profile_header and requests GET_USERINFO, whose handler receives
 * this activity; it then loads the sell tab. Tab clicks change tabType, itemLayoutRes and listApi,
 * then reload through loadGoodsList. Follow, report and more actions send further requests.
 * currentUser is null when nobody is logged in, and several paths check for that.
 */
package com.gardalix.barter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.gardalix.barter.adapter.GoodsAdapter;
import com.gardalix.barter.bean.Goods;
import com.gardalix.barter.bean.User;
import com.gardalix.barter.constant.Const;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.http.CxInterface;
import com.loopj.android.http.RequestParams;
import com.gardalix.barter.http.proxy.HttpProxy;
import com.gardalix.barter.util.BarterUtils;
import com.gardalix.barter.widget.alert.AlertWidget;
import com.gardalix.barter.widget.refresh.PullToRefreshBase;
import com.gardalix.barter.widget.refresh.PullToRefreshListView;

import java.util.ArrayList;

public class ProfileActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds -1 when the extra is missing; sent as target_user_id in every request.
	 */
	private int targetUserId;

	public PullToRefreshListView pullRefreshList;

	/**
	 * follow and the appraise click do nothing while this is null.
	 */
	User profileUser;

	/**
	 * Null when nobody is logged in; requests then leave out current_user_id or send user_id 0.
	 */
	User currentUser;

	Button followButton;

	ImageView backgroundView;
	
	ImageView headerImage;

	private ImageView avatarView;

	private TextView nameView;

	private TextView schoolView;

	private TextView signalView;

	private TextView followCountView;

	private TextView fansCountView;

	private TextView buyCountView;

	private TextView sellCountView;

	private TextView appraiseCountView;

	private TextView zanCountView;

	private TextView badCountView;

	private Button sellTabButton;

	private Button buyTabButton;

	private View headerView;

	public ArrayList<Goods> goodsList = new ArrayList<Goods>();

	GoodsAdapter goodsAdapter;

	AlertWidget loadingWidget;

	// 0: sell list, 1: buy list
	int tabType = 0;

	/**
	 * Item layout for the current tab: profile_sell_item for 0, profile_buy_item for 1.
	 */
	int itemLayoutRes;

	private BroadcastReceiver refreshReceiver;

	/**
	 * Endpoint that loadGoodsList calls: USER_PRODUCT_LIST for the sell tab, USER_BUY_LIST for the
	 * buy tab.
	 */
	private CxInterface listApi;

	private View appraiseView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_profile);

		currentUser = new UserDao(this).getCurrentUser();

		targetUserId = getIntent().getIntExtra("user_id", -1);
		loadingWidget = (AlertWidget) findViewById(R.id.loading_tip);

		// Inflated without a parent and later added as a list header; every profile view below is
		// looked up in it, not in the activity layout.
		headerView = LayoutInflater.from(this).inflate(R.layout.profile_header, null);
		followButton = (Button) headerView.findViewById(R.id.btn_focus);
		backgroundView = (ImageView) headerView.findViewById(R.id.home_bg);
		headerImage = (ImageView) headerView.findViewById(R.id.header_img);
		avatarView = (ImageView) headerView.findViewById(R.id.user_avatar);
		nameView = (TextView) headerView.findViewById(R.id.user_name_tv);
		schoolView = (TextView) headerView.findViewById(R.id.user_school_tv);
		signalView = (TextView) headerView.findViewById(R.id.user_signal_tv);
		followCountView = (TextView) headerView.findViewById(R.id.follow_tv);
		fansCountView = (TextView) headerView.findViewById(R.id.fans_tv);
		buyCountView = (TextView) headerView.findViewById(R.id.buy_tv);
		sellCountView = (TextView) headerView.findViewById(R.id.sell_tv);
		appraiseCountView = (TextView) headerView.findViewById(R.id.appraise_tv);
		zanCountView = (TextView) headerView.findViewById(R.id.zan_tv);
		badCountView = (TextView) headerView.findViewById(R.id.bad_tv);
		appraiseView = headerView.findViewById(R.id.appraise);
		
		sellTabButton = (Button) headerView.findViewById(R.id.sell_tab);
		buyTabButton = (Button) headerView.findViewById(R.id.buy_tab);
		
		appraiseView.setOnClickListener(this);
		sellTabButton.setOnClickListener(this);
		buyTabButton.setOnClickListener(this);
		
		HttpProxy proxy = new HttpProxy();
		RequestParams params = new RequestParams();
		// The profile request goes out before the list is set up; its handler fills the header
		// when the reply comes back.
		params.put("target_user_id", targetUserId);
		if(currentUser != null)
			params.put("current_user_id", currentUser.getUser_id());

		loadingWidget.show(R.string.uploading, false);
		proxy.request(this, CxInterface.GET_USERINFO, params, new ProfileInfoResponseHandler(this));

		pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// The header is added before setAdapter, which ListView on platform versions before API 19
		// requires.
		pullRefreshList.getRefreshableView().addHeaderView(headerView);
		pullRefreshList.setOnRefreshListener(new ProfileRefreshListener(this));
		pullRefreshList.setOnItemClickListener(new ProfileItemClickListener(this));

		// Starts on the sell tab: tab colours, layout, endpoint and adapter type all match tabType
		// 0.
		tabType = 0;
		itemLayoutRes = R.layout.profile_sell_item;
		listApi = CxInterface.USER_PRODUCT_LIST;
		
		sellTabButton.setBackgroundResource(R.color.head_gray);
		buyTabButton.setBackgroundResource(R.color.white);

		// The adapter keeps the tabType and layout given here. Later tab clicks change the fields
		// and reload, but build no new adapter.
		goodsAdapter = new GoodsAdapter(this, goodsList, tabType, itemLayoutRes);
		goodsAdapter.showUserInfo = false;
		goodsAdapter.listener = new ProfilePageListener(this);
		pullRefreshList.setAdapter(goodsAdapter);
		loadGoodsList();

		refreshReceiver = new ProfileGoodsUpdateReceiver(this);
		IntentFilter filter = new IntentFilter();
		// tabType is 0 at this point, so the refresh_sell action is registered.
		if (tabType == 0) {
			filter.addAction("com.gardalix.barter.home.refresh_sell");
		}
		if (tabType == 1) {
			filter.addAction("com.gardalix.barter.home.refresh_buy");
		}
		BarterUtils.registerAppReceiver(this, refreshReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(refreshReceiver);
	}

	public final void loadGoodsList() {
		HttpProxy proxy = new HttpProxy();
		RequestParams params = new RequestParams();
		// Visitors who are not logged in send user_id 0.
		if (currentUser != null) {
			params.put("user_id", currentUser.getUser_id());
		} else {
			params.put("user_id", 0);
		}
		params.put("target_user_id", targetUserId);

		loadingWidget.show(R.string.uploading, false);
		proxy.request(this, listApi, params, new ProfileLoadHandler(this));
	}

	/**
	 * Opens the detail screen without asking for a result, so nothing is merged back in this
	 * activity.
	 */
	public final void openGoodsDetail(int index, boolean isShowInputBar, int type) {
		Goods detailGoods = goodsList.get(index);
		Intent intent = new Intent(this, GoodDetailActivity.class);
		intent.putExtra("goods", detailGoods);
		intent.putExtra("type", type);
		intent.putExtra("isShowInputBar", isShowInputBar);
		this.startActivity(intent);
	}

	public final void bindProfile(User user) {
		// The follow button is hidden on one's own profile. Its text is still set: isfollowed 0
		// gives the follow label, any other value the unfollow label.
		if (currentUser != null && user.getUser_id() == currentUser.getUser_id()) {
			followButton.setVisibility(View.GONE);
		}
		if (user.getIsfollowed() == 0) {
			followButton.setText("+ 关注");
		} else {
			followButton.setText("- 取消关注");
		}

		if (TextUtils.isEmpty(user.getIcon())) {
			user.setIcon("drawable://" + BarterUtils.getWeekIconResId());
		}

		String url = user.getIcon();
		// ProfileImageLoadListener receives this activity along with the background image's load
		// events.
		ImageLoader.getInstance().displayImage(url, backgroundView, Const.OPTION_DEFAULT, new ProfileImageLoadListener(this));
		ImageLoader.getInstance().displayImage(user.getIcon(), avatarView, Const.CIRCLE_IMAGE_OPTION);
		// Sex 0 shows ♂; any other value shows ♀.
		nameView.setText(user.getUser_name()
				+ " "
				+ (user.getSex() == 0 ? "♂" : "♀"));
		// With a school, the line is school and grade; for example, "X" and "2" give "X 2".
		// Otherwise it shows the city with each "/" turned into a space, so "A/B" gives "A B".
		if (!TextUtils.isEmpty(user.getSchool()))
			schoolView.setText(user.getSchool() + " " + user.getGrade());
		else
			schoolView.setText(user.getCity().replace("/", " "));
		// An empty signal leaves the view's existing text in place.
		if (!TextUtils.isEmpty(user.getSignal()))
			signalView.setText(user.getSignal());
		followCountView.setText(String.valueOf(user.getFollow_num()));
		fansCountView.setText(String.valueOf(user.getFans_num()));
		buyCountView.setText(String.valueOf(user.getBuy_num()));
		sellCountView.setText(String.valueOf(user.getSell_num()));
		// The total adds all three kinds; for example, 3 zan, 1 zhong and 2 bad gives 6. Only zan
		// and bad get their own count views.
		appraiseCountView.setText("Ta获得" + (user.getZan_num() + user.getZhong_num() + user.getBad_num()) + "个评价");
		zanCountView.setText(String.valueOf(user.getZan_num()));
		badCountView.setText(String.valueOf(user.getBad_num()));
	}

	/**
	 * Sends users who are not logged in to login. Otherwise nothing happens until profileUser is
	 * loaded; then type 1 follows while type 2 unfollows, based on the current isfollowed.
	 */
	public void follow(View view) {
		if (currentUser == null) {
			startActivity(new Intent(this, LoginActivity.class));
		} else if (profileUser != null) {
			HttpProxy proxy = new HttpProxy();
			RequestParams params = new RequestParams();
			params.put("user_id", currentUser.getUser_id());
			params.put("focus_user_id", targetUserId);
			params.put("type", profileUser.getIsfollowed() == 0 ? 1 : 2);

			loadingWidget.show(R.string.uploading, false);
			proxy.request(this, CxInterface.FOLLOW_USER, params, new ProfileFollowResponseHandler(this));
		}
	}

	public void more(View view) {
		// Shows the popup below the tapped view; its choices go to ProfileActionCallback, which
		// holds this activity.
		new MoreActionsPopup(this, true, new ProfileActionCallback(this)).showBelow(view);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 with RESULT_OK is handled, and its "txt" extra is the report text.
		// Empty text shows an alert and sends nothing.
		if (data != null) {
			switch (requestCode) {
			case 0:
				if (resultCode == Activity.RESULT_OK) {
					String result = data.getStringExtra("txt");
					if (TextUtils.isEmpty(result)) {
						loadingWidget.show("举报内容不能为空", true);
					} else {

						HttpProxy proxy = new HttpProxy();
						RequestParams params = new RequestParams();
						params.put("user_id", currentUser.getUser_id());
						params.put("reported_id", targetUserId);
						params.put("content", result);
						loadingWidget.show(R.string.uploading, false);
						proxy.request(this, CxInterface.REPORT_USER, params, new ReportResponseHandler(this));
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each case only updates state. The reload after the switch runs for every click,
		// including the appraise view.
		switch (v.getId()) {
		case R.id.appraise:
			if (profileUser != null) {
				Intent intent = new Intent(this, ProfileAppraiseListActivity.class);
				intent.putExtra("user_id", profileUser.getUser_id());
				startActivity(intent);
			}
			break;
		case R.id.sell_tab:
			// The selected tab gets head_gray and the other gets white.
			buyTabButton.setBackgroundResource(R.color.white);
			sellTabButton.setBackgroundResource(R.color.head_gray);
			tabType = 0;
			itemLayoutRes = R.layout.profile_sell_item;
			listApi = CxInterface.USER_PRODUCT_LIST;
			break;
		case R.id.buy_tab:
			sellTabButton.setBackgroundResource(R.color.white);
			buyTabButton.setBackgroundResource(R.color.head_gray);
			tabType = 1;
			itemLayoutRes = R.layout.profile_buy_item;
			listApi = CxInterface.USER_BUY_LIST;
			break;
		}
		// Refetches the list from the current listApi after any click.
		loadGoodsList();
	}
}
