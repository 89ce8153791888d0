/*
 * Handles the reply to a request made from SettingsActivity. On failure it shows the
 * upload-failure alert. On success it hides the alert and opens WebBrowserActivity with the
 * response body as rich content.
 */
package com.gardalix.barter;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class AboutResponseHandler extends AsyncHttpResponseHandler
{
  private SettingsActivity activity;

  AboutResponseHandler(SettingsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
  {
    this.activity.alertWidget.show(R.string.upload_failure, true);
  }

  @Override
  public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
  {
    this.activity.alertWidget.hide();
    // The body is decoded with the platform default charset and passed unchanged under the "rich"
    // extra.
    String content = new String(responseBody);
    Intent intent = new Intent(this.activity, WebBrowserActivity.class);
    intent.putExtra("title", "关于我们");
    intent.putExtra("rich", content);
    this.activity.startActivity(intent);
  }
}
