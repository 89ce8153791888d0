package com.gardalix.barter;

import android.view.animation.Animation;

/**
 * emptyView becomes visible when the show animation starts, so the animation can be seen. End and
 * repeat are ignored.
 */
final class ShowAnimationListener
  implements Animation.AnimationListener
{
  private SearchActivity activity;

  ShowAnimationListener(SearchActivity paramSearchActivity)
  {
    this.activity = paramSearchActivity;
  }

  @Override
  public final void onAnimationEnd(Animation paramAnimation)
  {
  }

  @Override
  public final void onAnimationRepeat(Animation paramAnimation)
  {
  }

  @Override
  public final void onAnimationStart(Animation paramAnimation)
  {
    this.activity.emptyView.setVisibility(0);
  }
}
