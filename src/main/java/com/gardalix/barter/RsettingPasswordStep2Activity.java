/*
 * Second step of a password reset. It requests a check code for the phone number and country code
 * passed in, then checks the typed code, password and confirmation before sending the new
 * password. The expected code arrives as the "vCode" extra and is compared on the device. The same
 * three values are saved to and restored from instance state under the intent's keys. This
 * activity is the TimeButton's click handler, and onCreate clicks it once so a code request goes
 * out as soon as the screen opens.
 */
package com.gardalix.barter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.gardalix.barter.http.CxInterface;
import com.loopj.android.http.RequestParams;
import com.gardalix.barter.http.proxy.HttpProxy;
import com.gardalix.barter.widget.alert.AlertWidget;
import com.gardalix.barter.widget.timer.TimeButton;

public class RsettingPasswordStep2Activity extends BaseActivity
  implements View.OnClickListener
{
  private EditText codeEdit;
  private EditText passwordEdit;
  private EditText confirmEdit;
  /**
   * The code the typed value must match. It is set from the intent and again from restored state.
   */
  String verifyCode = "";
  private String phoneNumber = "";
  private String countryCode = "";
  private TextView titleView;
  private TimeButton timeButton;
  AlertWidget alert;

  @Override
  public void onClick(View view)
  {
    switch (view.getId()) {
    case R.id.reset_time_button:
      HttpProxy httpProxy = new HttpProxy();
      RequestParams requestParams = new RequestParams();
      requestParams.put("phone", this.phoneNumber);
      // Removes a leading plus if one was passed, so "+44" becomes "44".
      requestParams.put("c_code", this.countryCode.replace("+", ""));
      this.alert.show(R.string.uploading, false);
      // PasswordStep2CodeHandler receives the reply, and the uploading notice stays until then.
      httpProxy.request(this, CxInterface.GET_CHECK_CODE, requestParams, new PasswordStep2CodeHandler(this));
      break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_reset_password_step2);
    this.alert = ((AlertWidget)findViewById(R.id.alert_view));
    this.codeEdit = ((EditText)findViewById(R.id.vcode_input));
    this.passwordEdit = ((EditText)findViewById(R.id.new_password_input));
    this.confirmEdit = ((EditText)findViewById(R.id.confirm_password_input));
    Intent intent = getIntent();
    this.verifyCode = intent.getStringExtra("vCode");
    this.phoneNumber = intent.getStringExtra("phone");
    this.countryCode = intent.getStringExtra("c_code");
    this.titleView = ((TextView)findViewById(R.id.header_title));
    this.titleView.setText("重置密码");
    this.timeButton = ((TimeButton)findViewById(R.id.reset_time_button));
    // init comes first, then the texts for before and after the countdown are set and applied.
    this.timeButton.init();
    this.timeButton.setTextAfter(getString(R.string.send_again_when_a_short_time)).setTextBefore(getString(R.string.get_vcode)).apply();
    this.timeButton.setOnClickListener(this);
    this.timeButton.setEnabled(true);
    // The listener and the enabled state must be set before this click, which sends the first code
    // request right away.
    this.timeButton.performClick();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // release here pairs with the init call in onCreate.
    this.timeButton.release();
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState)
  {
    super.onRestoreInstanceState(savedInstanceState);
    // After the activity is rebuilt, these restored values replace the values that onCreate read
    // from the intent.
    this.verifyCode = savedInstanceState.getString("vCode");
    this.phoneNumber = savedInstanceState.getString("phone");
    this.countryCode = savedInstanceState.getString("c_code");
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("vCode", this.verifyCode);
    outState.putString("phone", this.phoneNumber);
    outState.putString("c_code", this.countryCode);
  }

  public void reset(View view)
  {
    // Checks run in order and stop at the first failure: code present, code equal to verifyCode,
    // password present, confirmation present, then password and confirmation equal.
    String code = this.codeEdit.getText().toString();
    if (TextUtils.isEmpty(code)) {
      this.alert.show("必须输入验证码", true); return;
    }if (!code.equals(this.verifyCode)) {
      this.alert.show("验证码输入有误", true); return;
    }
    String password = this.passwordEdit.getText().toString();
    if (TextUtils.isEmpty(password)) {
      this.alert.show("必须输入密码", true); return;
    }
    String confirm = this.confirmEdit.getText().toString();
    if (TextUtils.isEmpty(confirm)) {
      this.alert.show("必须重复输入密码", true); return;
    }if (!password.equals(confirm)) {
      this.alert.show("密码和确认密码必须一致", true);
      return;
    }
    HttpProxy httpProxy = new HttpProxy();
    RequestParams requestParams = new RequestParams();
    requestParams.put("phone", this.phoneNumber);
    requestParams.put("password", password);
    requestParams.put("check_code", code);
    // Only the phone, the password and the typed code are sent. PasswordStep2ResponseHandler also
    // receives the password.
    httpProxy.request(this, CxInterface.MODIFY_PASSWORD, requestParams, new PasswordStep2ResponseHandler(this, password));
  }
}
