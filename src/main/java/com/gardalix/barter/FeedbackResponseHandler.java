package com.gardalix.barter;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Reports the feedback outcome as a message only. The status code and response body are not read.
 */
final class FeedbackResponseHandler extends AsyncHttpResponseHandler
{
  private SettingsActivity activity;

  FeedbackResponseHandler(SettingsActivity paramSettingsActivity)
  {
    this.activity = paramSettingsActivity;
  }

  @Override
  public final void onFailure(int paramInt, Header[] paramArrayOfHeader, byte[] paramArrayOfByte, Throwable paramThrowable)
  {
    this.activity.alertWidget.showMessage("反馈失败", true);
  }

  @Override
  public final void onSuccess(int paramInt, Header[] paramArrayOfHeader, byte[] paramArrayOfByte)
  {
    this.activity.alertWidget.showMessage("反馈成功", true);
  }
}
