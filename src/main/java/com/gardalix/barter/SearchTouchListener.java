package com.gardalix.barter;

import android.view.MotionEvent;
import android.view.View;

final class SearchTouchListener
  implements View.OnTouchListener
{
  private SearchActivity activity;

  SearchTouchListener(SearchActivity paramSearchActivity)
  {
    this.activity = paramSearchActivity;
  }

  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // emptyView is shown and animated in only while it is GONE. Returning false lets the touch
    // continue to the view.
    if (this.activity.emptyView.getVisibility() == 8)
    {
      this.activity.emptyView.setVisibility(0);
      this.activity.emptyView.startAnimation(this.activity.showAnimation);
    }
    return false;
  }
}
