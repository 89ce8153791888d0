package com.gardalix.barter;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * On success, opens WebBrowserActivity showing the response body under the "rich" extra with a
 * fixed title. On failure, shows a string resource.
 */
final class AboutResponseHandler extends AsyncHttpResponseHandler
{
  private SettingsActivity activity;

  AboutResponseHandler(SettingsActivity paramSettingsActivity)
  {
    this.activity = paramSettingsActivity;
  }

  @Override
  public final void onFailure(int paramInt, Header[] paramArrayOfHeader, byte[] paramArrayOfByte, Throwable paramThrowable)
  {
    this.activity.alertWidget.show(2131427684, true);
  }

  @Override
  public final void onSuccess(int paramInt, Header[] paramArrayOfHeader, byte[] paramArrayOfByte)
  {
    this.activity.alertWidget.hide();
    // The body is decoded with the platform default charset.
    String str = new String(paramArrayOfByte);
    Intent localIntent = new Intent(this.activity, WebBrowserActivity.class);
    localIntent.putExtra("title", "关于我们");
    localIntent.putExtra("rich", str);
    this.activity.startActivity(localIntent);
  }
}
