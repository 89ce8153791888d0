package com.gardalix.barter;

import android.view.animation.Animation;

/**
 * emptyView is set to GONE only when the hide animation ends, so the animation plays fully before
 * the view leaves the layout.
 */
final class HideAnimationListener
  implements Animation.AnimationListener
{
  private SearchActivity activity;

  HideAnimationListener(SearchActivity paramSearchActivity)
  {
    this.activity = paramSearchActivity;
  }

  @Override
  public final void onAnimationEnd(Animation paramAnimation)
  {
    this.activity.emptyView.setVisibility(8);
  }

  @Override
  public final void onAnimationRepeat(Animation paramAnimation)
  {
  }

  @Override
  public final void onAnimationStart(Animation paramAnimation)
  {
  }
}
