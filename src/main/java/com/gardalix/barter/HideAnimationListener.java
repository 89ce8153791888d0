/*
 * Ends SearchActivity's hide animation by setting emptyView to GONE, the state SearchTouchListener
 * checks before showing it again. Start and repeat events are ignored.
 */
package com.gardalix.barter;

import android.view.View;
import android.view.animation.Animation;

final class HideAnimationListener
  implements Animation.AnimationListener
{
  private SearchActivity activity;

  HideAnimationListener(SearchActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onAnimationEnd(Animation animation)
  {
    this.activity.emptyView.setVisibility(View.GONE);
  }

  @Override
  public final void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public final void onAnimationStart(Animation animation)
  {
  }
}
