/*
 * First step of a password reset: the user picks a country code and enters a phone number, and
 * sendVCode asks the server for a check code. The country list replies under request code 214 and
 * fills the two country views. PasswordStep1ResponseHandler receives the server's answer together
 * with the phone number that was sent.
 */
package com.gardalix.barter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.gardalix.barter.bean.Address;
import com.gardalix.barter.http.CxInterface;
import com.loopj.android.http.RequestParams;
import com.gardalix.barter.http.proxy.HttpProxy;
import com.gardalix.barter.widget.alert.AlertWidget;

public class RsettingPasswordStep1Activity extends BaseActivity
{
  private EditText phoneEdit;
  private TextView countryNameView;
  private TextView titleView;
  TextView countryCodeView;
  AlertWidget alert;
  String cachedCode;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful reply that carries data updates the views, and that data must contain a
    // country.
    if ((requestCode == 214) && 
      (resultCode == RESULT_OK) && (data != null)) {
      Address country = (Address)data.getSerializableExtra("country");
      int countryNumber = country.getCnumber();
      String countryName = country.getName();
      // The code is shown with a leading plus, so 44 is displayed as "+44".
      this.countryCodeView.setText("+" + countryNumber);
      this.countryNameView.setText(countryName);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_reset_password_step1);

    this.alert = ((AlertWidget)findViewById(R.id.alert_view));
    this.phoneEdit = ((EditText)findViewById(R.id.reset_phone_input));
    this.countryNameView = ((TextView)findViewById(R.id.reset_country_name));
    this.countryCodeView = ((TextView)findViewById(R.id.reset_country_code));

    this.titleView = ((TextView)findViewById(R.id.header_title));
    this.titleView.setText("重置密码");
  }

  public void selectCode(View view)
  {
    Intent intent = new Intent(this, CountryListActivity.class);
    intent.putExtra("selectCodeMode", true);
    startActivityForResult(intent, 214);
  }

  public void sendVCode(View view) {
    String phone = this.phoneEdit.getText().toString();

    HttpProxy httpProxy = new HttpProxy();
    RequestParams requestParams = new RequestParams();
    requestParams.put("phone", phone);
    // The plus is stripped again for the request, so "+44" goes out as "44". This view is the only
    // place the chosen code is kept.
    requestParams.put("c_code", this.countryCodeView.getText().toString().replace("+", ""));
    // The uploading notice stays until the response handler shows its result.
    this.alert.show(R.string.uploading, false);
    httpProxy.request(this, CxInterface.GET_CHECK_CODE, requestParams, new PasswordStep1ResponseHandler(this, phone));
  }
}
