/*
 * Finishes the BaseActivity it was built with on every broadcast it receives, without checking the
 * intent's action or extras.
 */
package com.gardalix.barter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FinishActivityReceiver extends BroadcastReceiver
{
  private BaseActivity activity;

  FinishActivityReceiver(BaseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    this.activity.finish();
  }
}
