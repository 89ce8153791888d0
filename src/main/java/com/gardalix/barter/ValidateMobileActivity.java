/*
 * First step of sign-up. The user enters a phone number, requests a code, types it, sets a
 * password and accepts the agreement, and next() then passes a new User to ImproveProfileActivity.
 * The code is checked on the device against expectedCode, which this class never assigns. The
 * country code comes back from CountryListActivity under request code 214.
 */
package com.gardalix.barter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.gardalix.barter.bean.Address;
import com.gardalix.barter.bean.User;
import com.gardalix.barter.http.CxInterface;
import com.loopj.android.http.RequestParams;
import com.gardalix.barter.http.proxy.HttpProxy;
import com.gardalix.barter.util.BarterUtils;
import com.gardalix.barter.widget.alert.AlertWidget;
import com.gardalix.barter.widget.timer.TimeButton;

public class ValidateMobileActivity extends BaseActivity implements View.OnClickListener {

	private TextView countryCode;
	private EditText phoneInput;
	String expectedCode;
	private EditText codeInput;
	private TextView countryName;
	private CheckBox agreementCheck;
	private EditText passwordInput;
	TimeButton codeButton;
	
	public void next(View view) {
		String mobile = phoneInput.getText().toString().trim(); 
		String verifyCode = codeInput.getText().toString().trim();
		// The password is not trimmed; only the emptiness check trims it, so surrounding spaces
		// are kept.
		String password = passwordInput.getText().toString();

		// Checks run in this order and only the first failure is reported: empty phone, wrong
		// code, blank password, unchecked agreement.
		if (mobile.trim().length() == 0) { //手机号码不能为空
			alertWidget.show(R.string.phone_cannot_empty, true);
		} else {
			// While expectedCode is null, equals returns false, so no code can pass until
			// expectedCode is set.
			if (!verifyCode.equals(expectedCode)) {
				alertWidget.show(R.string.invalid_verify_code, true);
			} else if (password.trim().length() == 0) { //密码不能为空
				alertWidget.show(R.string.password_cannot_empty, true);
			} else if (!agreementCheck.isChecked()) { //没有勾选用户协议
				alertWidget.show(R.string.agreement_hint, true);
			} else {
				//跳转到填写资料界面
				User user = new User();
				// The phone is read again without trimming, so the user gets the raw input rather
				// than the trimmed value that was checked.
				user.setPhone(phoneInput.getText().toString());
				user.setPassword(password);
				Intent intent = new Intent(this, ImproveProfileActivity.class);
				intent.putExtra("user", user);
				startActivity(intent);
				// Finishing this screen means going back from the profile step does not return
				// here.
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 214 matches the request code used in selectCode. A successful result without data is
		// ignored.
		if (requestCode == 214
				&& resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Address address = (Address) data.getSerializableExtra("country");
				int cnumber = address.getCnumber();
				String name = address.getName();
				// The number gets a leading plus, e.g. 86 becomes "+86". sendVCode strips the plus
				// again before sending.
				countryCode.setText("+" + cnumber);
				countryName.setText(name);
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.time_button:
			sendVCode();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_validate_mobile);

		alertWidget = (AlertWidget) findViewById(R.id.alert_widget);

		TextView titleView = (TextView) findViewById(R.id.title_bar);
		titleView.setText(R.string.validate_mobile);

		countryCode = (TextView) findViewById(R.id.country_code);
		codeInput = (EditText) findViewById(R.id.code_input);
		countryName = (TextView) findViewById(R.id.country_name);
		phoneInput = (EditText) findViewById(R.id.phone_input);
		passwordInput = (EditText) findViewById(R.id.password_input);
		agreementCheck = (CheckBox) findViewById(R.id.agreement_check_box);
		
		// 初始化计时器按钮
		codeButton = (TimeButton) findViewById(R.id.time_button);
		codeButton.init();
		codeButton
				.setTextBefore(getString(R.string.find_pwd_for_retrieve))
				.setTextAfter(getString(R.string.reget))
				.apply();
		codeButton.setOnClickListener(this);
		// The code button starts disabled and is package-visible; MobileInputWatcher on the phone
		// field receives this activity.
		codeButton.setEnabled(false);
		
		phoneInput.addTextChangedListener(new MobileInputWatcher(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the timer button that was set up with init in onCreate.
		codeButton.release();
	}
	
	public void selectCode(View view) {
		Intent intent = new Intent(this, CountryListActivity.class);
		intent.putExtra("selectCodeMode", true);
		startActivityForResult(intent, 214);
	}
	
	public void sendVCode() {
		String phone = phoneInput.getText().toString();
		HttpProxy httpProxy = new HttpProxy();
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("c_code", countryCode.getText().toString().replace("+", ""));
		// The sending notice is shown before the asynchronous request, whose outcome
		// ValidateMobileResponseHandler handles.
		alertWidget.show(R.string.sending_verify_code, false);
		httpProxy.request(this, CxInterface.GET_CHECK_CODE, params, new ValidateMobileResponseHandler(this));
	}
	
	public void showUserAgreement(View view) {
		// The agreement is read from a bundled asset and passed to WebBrowserActivity as rich HTML
		// with no url extra.
		String richContent = BarterUtils.readAssetFile(this, "user_agreement.html");
		Intent intent = new Intent(this, WebBrowserActivity.class);
		intent.putExtra("rich", richContent);
		intent.putExtra("title", "用户须知");
		startActivity(intent);
	}
	
}
