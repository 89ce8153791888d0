/*
 * Shows the current user's profile page. refreshUser reads the stored user, fills in the name,
 * school or city and signature, loads the avatar and header image, and requests the trade counts
 * that TradeDataHandler writes into the count views. Loading the header image hands off to
 * BackgroundLoadListener and BlurPreDrawListener, which build the blurred backdrop. Taps on rows
 * send a logged-in user to list, order or appraisal screens and send anyone else to login. The
 * avatar opens a choice dialog that leads to ImageCropper, and uploadIcon posts a chosen file.
 * Views and user are package-private so those helper classes can update them.
 */
package com.gardalix.barter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardalix.barter.AppraiseListActivity;
import com.gardalix.barter.BottomChoiceDialog;
import com.gardalix.barter.FriendListActivity;
import com.gardalix.barter.LoginActivity;
import com.gardalix.barter.MyBuyListActivity;
import com.gardalix.barter.MyCollectListActivity;
import com.gardalix.barter.MyIdleListActivity;
import com.gardalix.barter.MyOrderListActivity;
import com.gardalix.barter.R;
import com.gardalix.barter.bean.User;
import com.gardalix.barter.constant.Const;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.http.CxInterface;
import com.loopj.android.http.RequestParams;
import com.gardalix.barter.http.proxy.HttpProxy;
import com.gardalix.barter.util.BarterUtils;
import com.gardalix.barter.widget.alert.AlertWidget;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 显示“我”的页面：用户资料、头像修改和交易数据等
 */
public class MyFragment extends Fragment implements View.OnClickListener {
	/**
	 * Shows the avatar or week icon, and its drawing cache is the source for the blurred
	 * background.
	 */
	ImageView headerImage;
	ImageView blurredBackground;
	ImageView avatarImage;
	private ImageView settingsButton;
	private ImageView changeAvatarButton;
	private TextView nameText;
	private TextView schoolText;
	private TextView signalText;
	AlertWidget alertWidget;
	private Button logoutButton;

	/**
	 * Created again on each refreshUser call.
	 */
	UserDao userSession;
	/**
	 * Null when nobody is logged in; TradeDataHandler replaces it with the user returned by
	 * CommonUtils.parseUserInfo.
	 */
	User user;
	TextView fansText;
	TextView productsText;
	TextView salesText;
	TextView buyOrderCountText;
	TextView saleOrderCountText;
	TextView storeText;
	TextView replyText;
	TextView zanText;
	TextView badText;
	TextView buyNumText;
	TextView sellNumText;
	/**
	 * Each of these badges is visible only while its ongoing-order count is above 0.
	 */
	View saleOrderBadge;
	View buyOrderBadge;

	private View friendsRow;
	private View idleRow;
	private View buyRow;
	private View collectRow;
	private View buyOrdersRow;
	private View saleOrdersRow;
	private View appraiseRow;

	/**
	 * 刷新用户信息展示，如头像、名字等。
	 */
	public final void refreshUser() {
		// Skipped when the fragment is detached, since getActivity would then give no context for
		// reading the user.
		if (!isAdded()) {
			return;
		}

		// Re-reads the user on every call, so a login or logout made elsewhere shows up here.
		userSession = new UserDao(getActivity());
		user = userSession.getCurrentUser();
		if (user != null) {
			showUser(user);
			// Trade counts are fetched only for a real user.
			loadTradeData();
			logoutButton.setVisibility(View.VISIBLE);
		} else {
			// With no user, a locally built User with the week icon and a fixed name is shown and
			// logout is hidden. The count views keep their earlier text.
			User guest = new User();
			guest.setIcon("drawable://" + BarterUtils.getWeekIconResId());
			guest.setUser_name("游客");
			showUser(guest);
			logoutButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示用户信息
	 * 
	 * @param theUser
	 *            要显示的用户
	 */
	private void showUser(User theUser) {

		// Falls back to the week icon when the user has none; the same URI then feeds both the
		// header background and the avatar.
		String imgUri = "drawable://" + BarterUtils.getWeekIconResId();
		if (!TextUtils.isEmpty(theUser.getIcon())) {
			imgUri = theUser.getIcon();
		}
		loadBackground(imgUri);

		ImageLoader.getInstance()
				.displayImage(imgUri, avatarImage, Const.CIRCLE_IMAGE_OPTION);

		nameText.setText(theUser.getUser_name() + " "
				+ (theUser.getSex() == 0 ? "♂" : "♀"));
		// School and grade take priority; otherwise the city is shown with slashes turned to
		// spaces, so "A/B" becomes "A B". With neither, the old text stays.
		if (!TextUtils.isEmpty(theUser.getSchool())) {
			schoolText.setText(theUser.getSchool() + " " + theUser.getGrade());
		} else if (theUser.getCity() != null) {
			schoolText.setText(theUser.getCity().replace("/", " "));
		}
		signalText.setText(theUser.getSignal());
	}

	/**
	 * 调用接口加载该用户的交易数据，如销售数、信誉等
	 */
	private void loadTradeData() {
		HttpProxy proxy = new HttpProxy();
		RequestParams p = new RequestParams();

		// onResume also calls this method, so with no user nothing is sent.
		if (user != null) {
			p.put("user_id", user.getUser_id());
			proxy.request(getActivity(), CxInterface.GET_TRADE_DATA, p,
					new TradeDataHandler(this));
		}
	}

	/**
	 * 加载图片到顶部背景，加载完成后生成模糊背景
	 */
	public final void loadBackground(String uri) {
		// headerImage is null until onCreateView runs, so an earlier call does nothing.
		if (headerImage != null) {
			ImageLoader.getInstance().displayImage(uri, headerImage,
					Const.OPTION_DEFAULT, new BackgroundLoadListener(this));
		}
	}

	/**
	 * 调服务端接口上传头像文件，更新头像
	 * 
	 * @param filePath
	 *            要上传的图像的文件路径
	 */
	public final void uploadIcon(String filePath) {
		HttpProxy proxy = new HttpProxy();
		RequestParams p = new RequestParams();
		// Needs a logged-in user, because user is dereferenced before the file check.
		p.put("user_id", user.getUser_id());
		File file = new File(filePath);
		// A missing file shows a message, and no request is sent.
		if (file.exists()) {
			try {
				p.put("icon", file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			alertWidget.show(R.string.progress_submit_wait,
					false);

			proxy.request(getActivity(), CxInterface.USER_EDIT, p,
					new AvatarResponseHandler(this));
		} else {
			alertWidget.show("您得图片不存在，请选择其他图片。",
					true);
		}
	}

	@Override
	public void onClick(View v) {
		// Each tap first checks for a login, so with no user every row, the avatar and logout open
		// LoginActivity instead.
		UserDao dao = new UserDao(getActivity());
		User currentUser = dao.getCurrentUser();
		if (currentUser == null) {
			startActivity(new Intent(getActivity(), LoginActivity.class));
			return;
		}

		switch (v.getId()) {
		// The change-avatar button and the avatar open the same choice dialog.
		case R.id.imageview_change_avatar:
		case R.id.imageview_avatar:
			new BottomChoiceDialog(getActivity(), new AvatarPickListener(this))
					.show();
			break;
		case R.id.row_friends:
			startActivity(new Intent(getActivity(), FriendListActivity.class));
			break;
		case R.id.row_idleitems:
			Intent idleIntent = new Intent(getActivity(), MyIdleListActivity.class);
			getActivity().startActivity(idleIntent);
			break;
		case R.id.row_buyitems:
			Intent buyIntent = new Intent(getActivity(), MyBuyListActivity.class);
			getActivity().startActivity(buyIntent);
			break;
		case R.id.row_collect:
			Intent collectIntent = new Intent(getActivity(),MyCollectListActivity.class);
			getActivity().startActivity(collectIntent);
			break;
		case R.id.row_buyorders:
			Intent bo_intent = new Intent(getActivity(), MyOrderListActivity.class);
			// The tapped row picks the type extra: 1 for the buy-order row, 2 for the sale-order
			// row.
			bo_intent.putExtra("type", 1);
			getActivity().startActivity(bo_intent);
			break;
		case R.id.row_saleorders:
			Intent so_intent = new Intent(getActivity(), MyOrderListActivity.class);
			so_intent.putExtra("type", 2);
			getActivity().startActivity(so_intent);
			break;
		case R.id.row_appraisement:
			Intent ap_intent = new Intent(getActivity(),AppraiseListActivity.class);
			getActivity().startActivity(ap_intent);
			break;
		case R.id.button_delogin:
			// Logout only shows the dialog_delogin layout through BarterUtils.
			BarterUtils.showCustomDialog(getActivity(),R.layout.dialog_delogin, false);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.page_my, container, false);
		alertWidget = (AlertWidget) rootView.findViewById(R.id.alertWidget);
		headerImage = (ImageView) rootView
				.findViewById(R.id.imageview_top_background);
		blurredBackground = (ImageView) rootView
				.findViewById(R.id.imageview_blurred_background);

		avatarImage = (ImageView) rootView.findViewById(R.id.imageview_avatar);
		settingsButton = (ImageView) rootView
				.findViewById(R.id.imageview_settings);
		changeAvatarButton = (ImageView) rootView
				.findViewById(R.id.imageview_change_avatar);
		nameText = (TextView) rootView.findViewById(R.id.textview_username);
		schoolText = (TextView) rootView.findViewById(R.id.textview_school);
		signalText = (TextView) rootView.findViewById(R.id.textview_signal);
		zanText = (TextView) rootView.findViewById(R.id.textview_zannum);
		badText = (TextView) rootView.findViewById(R.id.textview_badnum);
		buyNumText = (TextView) rootView
				.findViewById(R.id.textview_buy_itemnum);
		sellNumText = (TextView) rootView
				.findViewById(R.id.textview_sale_itemnum);
		saleOrderBadge = rootView.findViewById(R.id.v_saleoder_badge);
		buyOrderBadge = rootView.findViewById(R.id.v_buyoder_badge);

		fansText = (TextView) rootView.findViewById(R.id.textview_fans_count);
		productsText = (TextView) rootView
				.findViewById(R.id.textview_products_count);
		salesText = (TextView) rootView.findViewById(R.id.textview_sales_count);
		buyOrderCountText = (TextView) rootView
				.findViewById(R.id.textview_buyorder_count);
		saleOrderCountText = (TextView) rootView
				.findViewById(R.id.textview_saleorder_count);
		storeText = (TextView) rootView.findViewById(R.id.textview_store_count);
		replyText = (TextView) rootView.findViewById(R.id.textview_reply_count);

		friendsRow = rootView.findViewById(R.id.row_friends);
		idleRow = rootView.findViewById(R.id.row_idleitems);
		buyRow = rootView.findViewById(R.id.row_buyitems);
		collectRow = rootView.findViewById(R.id.row_collect);
		buyOrdersRow = rootView.findViewById(R.id.row_buyorders);
		saleOrdersRow = rootView.findViewById(R.id.row_saleorders);
		appraiseRow = rootView.findViewById(R.id.row_appraisement);
		logoutButton = (Button) rootView.findViewById(R.id.button_delogin);

		// Runs after every view is found, because showUser and TradeDataHandler write into those
		// views.
		refreshUser();

		changeAvatarButton.setOnClickListener(this);

		// Settings has its own listener, so it skips the login check in onClick.
		settingsButton.setOnClickListener(new SettingsClickListener(this));
		avatarImage.setOnClickListener(this);
		friendsRow.setOnClickListener(this);
		idleRow.setOnClickListener(this);
		buyRow.setOnClickListener(this);
		collectRow.setOnClickListener(this);
		buyOrdersRow.setOnClickListener(this);
		saleOrdersRow.setOnClickListener(this);
		appraiseRow.setOnClickListener(this);
		logoutButton.setOnClickListener(this);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetches the counts again each time the page resumes; with no user nothing is sent.
		loadTradeData();
	}

}
