/*
 * Reports the outcome of a request made from SettingsActivity through its alert widget, with one
 * fixed message for failure and another for success. The status code and response body are not
 * read.
 */
package com.gardalix.barter;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class FeedbackResponseHandler extends AsyncHttpResponseHandler
{
  private SettingsActivity activity;

  FeedbackResponseHandler(SettingsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
  {
    this.activity.alertWidget.show("反馈失败", true);
  }

  @Override
  public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
  {
    this.activity.alertWidget.show("反馈成功", true);
  }
}
