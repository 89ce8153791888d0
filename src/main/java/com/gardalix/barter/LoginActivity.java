/*
 * Logs a user in with a name and password, or starts an authorization request through the WeChat
 * SDK. login checks that neither field is empty, then posts both to the login endpoint with a
 * LoginResponseHandler that also gets the password. The WeChat login view is shown or hidden from
 * an online config switch "weixin_auth_switch". onCreate decides this from the switch alone;
 * onResume, which runs after it, also requires the WeChat app to be installed. Other buttons open
 * the password-reset and registration screens.
 */
package com.gardalix.barter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gardalix.barter.http.CxInterface;
import com.loopj.android.http.RequestParams;
import com.gardalix.barter.http.proxy.HttpProxy;
import com.gardalix.barter.widget.alert.AlertWidget;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.onlineconfig.OnlineConfigAgent;

/**
 * 用户登录界面
 */
public class LoginActivity extends BaseActivity {
	private EditText usernameInput;// 用户名输入框对象
	private EditText passwordInput;// 密码输入框对象
	private IWXAPI wxApi; // 微信API
	private View weixinLoginView;// 微信登录界面

	/**
	 * Read from the "target" intent extra in onCreate; it stays null when the extra is absent.
	 */
	String targetAction;// 目标操作
	SharedPreferences loginPrefs;// 登录偏好设置对象

	/**
	 * 重置密码
	 * 
	 * @param source
	 *            视图对象
	 */
	public void forgetPassword(View source) {
		this.startActivity(new Intent(this,
				RsettingPasswordStep1Activity.class));
	}

	/**
	 * 登录
	 * 
	 * @param source
	 *            视图对象
	 */
	public void login(View source) {
		// The username is checked first, so with both fields empty only the username hint is
		// shown.
		String userName = this.usernameInput.getText().toString();
		String password = this.passwordInput.getText().toString();

		if (TextUtils.isEmpty(userName)) {
			// Each field's hint text doubles as the error message in the toast.
			Toast.makeText(this, this.usernameInput.getHint().toString(),
					Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(password)) {
			Toast.makeText(this, this.passwordInput.getHint().toString(),
					Toast.LENGTH_LONG).show();
		} else {
			// 调用HTTP代理对象
			HttpProxy httpProxy = new HttpProxy();
			RequestParams params = new RequestParams();

			params.put("user_name", userName);
			params.put("password", password);

			// 显示加载提示信息
			this.alertWidget.show(R.string.loadingHint, false);
			// The password also goes to the handler, apart from the request parameters.
			httpProxy.request(this, CxInterface.LOGIN, params,
					new LoginResponseHandler(this, password));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_user_login);

		// 获取意图对象
		Intent intent = this.getIntent();
		this.loginPrefs = this.getSharedPreferences("xingchen", Context.MODE_PRIVATE);
		this.targetAction = intent.getStringExtra("target");
		TextView titleView = (TextView) findViewById(R.id.titleView);
		titleView.setText(R.string.login);
		this.usernameInput = (EditText) findViewById(R.id.username_input);
		this.passwordInput = (EditText) findViewById(R.id.password_input);

		this.alertWidget = (AlertWidget) findViewById(R.id.alertWidget);
		this.weixinLoginView = findViewById(R.id.weixinLoginView);

		this.wxApi = WXAPIFactory.createWXAPI(this,
				"WEIXIN_APP_ID_PLACEHOLDER", true); // 使用微信API
		this.wxApi.registerApp("WEIXIN_APP_ID_PLACEHOLDER"); // 注册微信应用对象
		
		// Refreshes the online config before the switch is read just below.
		OnlineConfigAgent.getInstance().updateOnlineConfig(this);
		// 控制微信登录是否可用
		String weixinAuthSwitch = OnlineConfigAgent.getInstance()
				.getConfigParams(this, "weixin_auth_switch");
		// 微信登录状态为禁止
		if (weixinAuthSwitch.equals("0")) {
			// Only the exact value "0" hides the WeChat login; any other value shows it.
			this.weixinLoginView.setVisibility(View.GONE);
		} else {
			this.weixinLoginView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		// This check runs after onCreate and can hide the view again if WeChat is not installed,
		// so its result decides what the user finally sees.
		super.onResume();
		// 当微信API已创建
		if (this.wxApi != null) {
			// 当安装了微信应用且在线开关未禁止微信登录
			if (this.wxApi.isWXAppInstalled() && !"0".equals(OnlineConfigAgent.getInstance()
					.getConfigParams(this, "weixin_auth_switch"))) {
				this.weixinLoginView.setVisibility(View.VISIBLE);
			} else {
				this.weixinLoginView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 注册事件
	 * 
	 * @param source
	 *            视图对象
	 */
	public void register(View source) {
		this.startActivity(new Intent(this, ValidateMobileActivity.class));
	}

	/**
	 * 微信事件
	 * 
	 * @param source
	 *            事件源（控件）
	 */
	public void weixin(View source) {
		// Asks the WeChat app to authorize with the user-info scope. The result comes back outside
		// this activity.
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test ";
		this.wxApi.sendReq(req);
	}
}
