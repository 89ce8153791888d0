package com.gardalix.barter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Finishes the owning activity on any broadcast it receives. The intent is not inspected.
 */
final class FinishActivityReceiver extends BroadcastReceiver
{
  private BaseActivity activity;

  FinishActivityReceiver(BaseActivity paramBaseActivity)
  {
    this.activity = paramBaseActivity;
  }

  @Override
  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    this.activity.finish();
  }
}
