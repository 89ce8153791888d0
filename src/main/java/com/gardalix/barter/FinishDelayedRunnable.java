/*
 * Closes CancelOrderActivity, reached through the cancel handler chain, when
 * CancelMessageCallback's delayed post runs.
 */
package com.gardalix.barter;

final class FinishDelayedRunnable
  implements Runnable
{
  private CancelMessageCallback outer;

  FinishDelayedRunnable(CancelMessageCallback callback)
  {
    this.outer = callback;
  }

  @Override
  public final void run()
  {
    this.outer.outer.outer.outer.activity.finish();
  }
}
