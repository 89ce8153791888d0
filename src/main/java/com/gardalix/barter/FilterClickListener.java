package com.gardalix.barter;

import android.view.View;

final class FilterClickListener
  implements View.OnClickListener
{
  final SearchActivity activity;

  FilterClickListener(SearchActivity paramSearchActivity)
  {
    this.activity = paramSearchActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    // A new popup is built on every click and shown 40 px below the clicked view.
    new FilterPopupWindow(this.activity, new FilterPopupWindow.FilterCallback(this)).showAsDropDown(paramView, 0, 40);
  }
}
