/*
 * On any touch, brings SearchActivity's emptyView back with the show animation if it is GONE.
 */
package com.gardalix.barter;

import android.view.MotionEvent;
import android.view.View;

final class SearchTouchListener
  implements View.OnTouchListener
{
  private SearchActivity activity;

  SearchTouchListener(SearchActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    if (this.activity.emptyView.getVisibility() == View.GONE)
    {
      this.activity.emptyView.setVisibility(View.VISIBLE);
      this.activity.emptyView.startAnimation(this.activity.showAnimation);
    }
    // Returning false lets the touched view keep handling the event.
    return false;
  }
}
