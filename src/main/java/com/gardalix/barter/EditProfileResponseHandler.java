/*
 * Reports the result of a profile upload back to the EditProfileActivity it was built with. On
 * success the activity's user is saved as the current user and a success notice shows. One second
 * later a ChangeProfileRunnable runs on the activity's handler.
 */
package com.gardalix.barter;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class EditProfileResponseHandler extends AsyncHttpResponseHandler
{
  final EditProfileActivity profileActivity;

  EditProfileResponseHandler(EditProfileActivity activity)
  {
    this.profileActivity = activity;
  }

  @Override
  public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    // A failure that has a body shows that body's text as the message. A failure without one falls
    // back to the generic request error.
    if (responseBody == null) this.profileActivity.alertWidget.show(R.string.request_error, true);
    else this.profileActivity.alertWidget.show(new String(responseBody), true);
  }

  @Override
  public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    this.profileActivity.userStore.saveCurrentUser(this.profileActivity.user);
    this.profileActivity.alertWidget.show(R.string.upload_success, true);
    this.profileActivity.handler.postDelayed(new ChangeProfileRunnable(this), 1000L);
  }
}
