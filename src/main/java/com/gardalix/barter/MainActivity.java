/*
 * Hosts the four main tabs (home, discover, message and mine) as fragments that are shown and
 * hidden in one container. onCreate builds the fragments, registers a receiver for the app's
 * refresh, exit, account, profile and share broadcasts, requests the user's groups and selects the
 * home tab. It also registers for push and, when launched from a notification, jumps to the
 * message tab. refreshUnreadBadge sums unread counts onto the message tab badge. shareToWeChat
 * sends a web page to WeChat. A second back press within two seconds broadcasts an exit and closes
 * the activity.
 */
package com.gardalix.barter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.gardalix.barter.bean.ShareContent;
import com.gardalix.barter.bean.User;
import com.gardalix.barter.crop.SelectImageBaseActivity;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.fragment.DiscoverFragment;
import com.gardalix.barter.fragment.HomeFragment;
import com.gardalix.barter.fragment.MessageFragment;
import com.gardalix.barter.fragment.MyFragment;
import com.gardalix.barter.util.BarterUtils;
import com.gardalix.barter.widget.RotateImage45;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import io.rong.imkit.RongIM;

import java.io.ByteArrayOutputStream;

/**
 * 主活动窗口
 */
public class MainActivity extends SelectImageBaseActivity {
	/**
	 * Package-visible so the tab and broadcast listener classes can work on these views and
	 * fragments.
	 */
	RadioGroup tabGroup;// 导航栏对象
	private RadioButton homeTab;// 主界面栏对象
	private RadioButton messageTab;// 消息栏对象
	HomeFragment homeFragment;// 主界面碎片
	DiscoverFragment discoverFragment;// 发现界面碎片
	MessageFragment messageFragment;// 消息界面碎片
	MyFragment myFragment;// 我的界面碎片
	RotateImage45 rotateIcon;// 旋转图片对象(+)
	private BroadcastReceiver refreshReceiver;// 刷新广播接收器
	/**
	 * Set by code outside this class; here it is only initialized.
	 */
	Fragment currentFragment = null;// 当前碎片
	private FragmentManager fragmentManager;// 碎片管理器
	/**
	 * False until switchFragment's first call, which adds only the fragment to show.
	 */
	private boolean fragmentsAdded = false;// 碎片是否已被加入
	/**
	 * Starts at 0, so the first back press is always more than 2000 ms later and shows the hint.
	 */
	private long lastBackPressTime = 0;// 上次按下返回键的时间
	private com.dalvirio.BadgeView unreadBadge;// 未读徽章对象
	private IWXAPI wxApi = null;// 微信API
	/**
	 * One object reused by every share; each call to shareToWeChat overwrites its URL.
	 */
	private WXWebpageObject webpageObject;// 微信网页对象
	/**
	 * Set by onNewIntent and consumed by the next onResume.
	 */
	private boolean fromNotification = false;// 是否来自通知信息

	/*************************** 公有操作方法 ***************************/
	/**
	 * 刷新界面的未读徽章
	 */
	public final void refreshUnreadBadge() {
		int unreadCount = 0;// 未读记录数量

		// 获取未读信息偏好设置
		SharedPreferences aboutUnreadPrefs = this.getSharedPreferences(
				"com.gardalix.barter.about_unread", Context.MODE_PRIVATE);
		// Reply, system and fans counts default to 0 when the keys are missing.
		int replyCount = aboutUnreadPrefs.getInt("reply_count", 0);
		int systemCount = aboutUnreadPrefs.getInt("system_count", 0);
		int fansCount = aboutUnreadPrefs.getInt("fans_count", 0);

		// 获取当前用户
		User user = (new UserDao(this)).getCurrentUser();
		// 已登录时计入会话未读数
		if (user != null) {
			// Chat unread messages count only for a logged-in user.
			unreadCount += RongIM.getInstance().getRongIMClient()
					.getTotalUnreadCount();
		}
		unreadCount += (replyCount + systemCount + fansCount);

		String unreadCountText = "";
		// The text is capped. For example, 90 chat + 10 replies + 5 system = 105 displays as
		// "99+", while 99 shows as "99".
		if (unreadCount > 99) {
			unreadCountText = "99+";
		} else {
			unreadCountText = String.valueOf(unreadCount);
		}
		// 设置未读数量
		this.unreadBadge.setText(unreadCountText);
		this.unreadBadge.setBackgroundResource(R.drawable.unread_bg);
		this.unreadBadge.setTextSize(10.0f);
		this.unreadBadge.setGravity(Gravity.CENTER);

		// 数量为0时隐藏徽章，否则显示
		if (0 == unreadCount) {
			this.unreadBadge.hide();
		} else {
			this.unreadBadge.show();
		}
	}

	/**
	 * 切换碎片
	 * 
	 * @param hideFragment
	 *            需要隐藏的碎片
	 * @param showFragment
	 *            需要显示的碎片
	 */
	public final void switchFragment(Fragment hideFragment,
			Fragment showFragment) {
		// The first call only adds showFragment and ignores hideFragment, because nothing is in
		// the container yet. Later calls hide the old fragment and either add the new one on first
		// use or show it again.
		FragmentTransaction transaction = this.fragmentManager
				.beginTransaction();

		if (!this.fragmentsAdded) { // 未被添加
			transaction.add(R.id.fragmentsContainers, showFragment).commit();
			this.fragmentsAdded = true;
		} else {
			if (!showFragment.isAdded()) { // 先判断是否被add过
				transaction.hide(hideFragment)
						.add(R.id.fragmentsContainers, showFragment).commit();
			} else {
				transaction.hide(hideFragment).show(showFragment).commit();
			}
		}
	}

	/**
	 * 分享到微信
	 * 
	 * @param shareContent
	 *            分享内容
	 */
	public final void shareToWeChat(ShareContent shareContent) {
		// Needs onCreate to have run, since webpageObject and wxApi are created there.
		this.webpageObject.webpageUrl = shareContent.getUrl();

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = this.webpageObject;
		msg.description = shareContent.getContent(); // 描述
		msg.title = shareContent.getTitle(); // 标题

		// 类型
		int type = shareContent.getType();
		// 获取图片位图对象
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.default_avatar);
		// 当位图对象存在
		if (bitmap != null) {
			// The thumbnail is always the default avatar scaled to 80x80 and encoded as PNG. The
			// full-size bitmap is recycled once the scaled copy exists.
			Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, 80, 80, true);
			bitmap.recycle(); // 释放位图对象对应的资源

			ByteArrayOutputStream output = new ByteArrayOutputStream(); // 字节输出流对象
			thumbBitmap.compress(Bitmap.CompressFormat.PNG, 100, output); // 压缩位图
			msg.thumbData = output.toByteArray(); // 设置缩略图数据
		}

		// 创建消息请求
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The timestamp suffix gives each request a distinct transaction id.
		req.transaction = "wxpyq" + System.currentTimeMillis();
		req.message = msg; // 消息对象
		// 类型为0时分享到朋友圈
		req.scene = type == 0 ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		// Type 0 goes to the timeline; every other type goes to a single chat.
		this.wxApi.sendReq(req);
	}

	@Override
	public final void onImageSelected(String imageFile) {
		// A picked image becomes the user's new icon through the "my" fragment.
		this.myFragment.uploadIcon(imageFile);
	}

	/**
	 * 为当前用户请求群组列表
	 */
	public final void requestUserGroups() {
		// 获取当前用户对象
		User currentUser = (new UserDao(this)).getCurrentUser();

		// 当前用户存在
		if (null != currentUser) {
			// 请求群组列表
			BarterUtils.requestGroupList(this, new LoginConnectCallback(this,
					currentUser));
		}
	}

	/*************************** 生命周期回调方法 ***************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_main); // 设置内容视图

		// Checks for an app update each time the activity is created.
		com.umeng.update.UmengUpdateAgent.update(this);

		this.fragmentManager = this.getSupportFragmentManager();
		this.tabGroup = (RadioGroup) findViewById(R.id.tabGroup);
		this.homeTab = (RadioButton) findViewById(R.id.homeTab);
		this.messageTab = (RadioButton) findViewById(R.id.messageTab);
		this.rotateIcon = (RotateImage45) findViewById(R.id.rotateIcon);

		if (wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(this,
					"WEIXIN_APP_ID_PLACEHOLDER", true); // 使用微信API
			wxApi.registerApp("WEIXIN_APP_ID_PLACEHOLDER"); // 注册微信应用对象
		}

		this.webpageObject = new WXWebpageObject(); // 微信网络对象

		this.homeFragment = new HomeFragment();
		this.discoverFragment = new DiscoverFragment();
		this.messageFragment = new MessageFragment();
		this.myFragment = new MyFragment();

		// 广播接收器
		this.refreshReceiver = new MainBroadcastReceiver(this);

		// 注册接收器
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.gardalix.barter.refresh_group");
		intentFilter.addAction("com.gardalix.barter.refresh_tab_unread");
		intentFilter.addAction("com.gardalix.barter.exit");
		intentFilter.addAction("com.gardalix.barter.change_account");
		intentFilter.addAction("com.gardalix.barter.change_profile");
		intentFilter.addAction("com.gardalix.barter.share");
		// Only this app's own broadcasts reach it.
		BarterUtils.registerAppReceiver(this, this.refreshReceiver, intentFilter);

		// Runs only when a user is logged in; LoginConnectCallback receives the group list.
		this.requestUserGroups();
		// 选择监听
		this.tabGroup.setOnCheckedChangeListener(new MainTabCheckListener(this));

		// The message tab is looked up a second time; this is the same view found above.
		this.messageTab = (RadioButton) findViewById(R.id.messageTab);
		this.messageTab.setOnClickListener(new MainTabClickListener(this));

		// The group's checked-change listener is already attached, so checking the home tab here
		// reaches it as the first selection.
		this.homeTab.setChecked(true); // 主界面选项设置为选中

		// 未读徽章
		this.unreadBadge = new com.dalvirio.BadgeView(this, this.messageTab);

		// 初始化信鸽推送
		// 开启logcat输出，方便debug，发布时请关闭
		XGPushConfig.enableDebug(this, true);
		XGPushManager.registerPush(this.getApplicationContext(),
				new PushRegisterCallback());

		// 获取导航意图对象
		Intent navigateIntent = this.getIntent();
		boolean gotoMessageCenter = navigateIntent.getBooleanExtra(
				"notification", false);
		// 跳转到消息中心
		if (gotoMessageCenter) {
			// On a cold start from a notification only the tab is switched; fromNotification stays
			// false, so onResume does not select the notify tab.
			this.tabGroup.check(R.id.messageTab);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		this.unregisterReceiver(this.refreshReceiver); // 注销广播接收器
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Two presses 1500 ms apart exit, because 1500 is not greater than 2000. Presses 2500
			// ms apart show the hint again and restart the window.
			if ((System.currentTimeMillis() - this.lastBackPressTime) > 2000) {
				Toast.makeText(this.getApplicationContext(),
						R.string.back_press_hint, Toast.LENGTH_SHORT).show();
				this.lastBackPressTime = System.currentTimeMillis();
			} else {
				// The exit broadcast is sent before finishing, so other screens listening for it
				// can close too.
				this.sendBroadcast(new Intent("com.gardalix.barter.exit"));
				this.finish();
			}
		} else {
			// The back key never reaches super.onKeyDown, so this method alone decides what back
			// does.
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent() calls see this notification intent.
		this.setIntent(intent);
		// 是否来自通知
		if (intent.getBooleanExtra("notification", false)) {
			this.tabGroup.check(R.id.messageTab);
			// onResume runs after onNewIntent, so it sees this flag and selects the notify tab.
			this.fromNotification = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 当需要通过通知信息过来
		if (this.fromNotification) {
			// The flag is cleared so that later resumes do not select the tab again.
			this.messageFragment.selectNotifyTab();
			this.fromNotification = false;
		}
	}

	/**
	 * 发布到二手市场或发布到情怀馆
	 * 
	 * @param source
	 *            事件源（视图对象）
	 */
	public void release(View source) {
		// 释放类型弹窗对象
		ReleaseTypePopup releaseTypePopup = new ReleaseTypePopup(this,
				new ReleaseTypePopup.ReleaseTypeActions(this));
		// The popup is anchored to the tapped view, and ReleaseTypeActions handles the chosen
		// type.
		releaseTypePopup.showAtAnchor(source);
	}
}
