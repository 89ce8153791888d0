/*
 * Makes SearchActivity's emptyView visible as soon as the show animation starts; end and repeat
 * events are ignored. It is the counterpart of HideAnimationListener, which sets the view GONE
 * when hiding finishes.
 */
package com.gardalix.barter;

import android.view.View;
import android.view.animation.Animation;

final class ShowAnimationListener
  implements Animation.AnimationListener
{
  private SearchActivity activity;

  ShowAnimationListener(SearchActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onAnimationEnd(Animation animation)
  {
  }

  @Override
  public final void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public final void onAnimationStart(Animation animation)
  {
    this.activity.emptyView.setVisibility(View.VISIBLE);
  }
}
