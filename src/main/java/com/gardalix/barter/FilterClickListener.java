/*
 * Opens a new FilterPopupWindow 40 pixels below the clicked view, with a callback that reaches
 * SearchActivity through this listener.
 */
package com.gardalix.barter;

import android.view.View;

final class FilterClickListener
  implements View.OnClickListener
{
  final SearchActivity activity;

  FilterClickListener(SearchActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    new FilterPopupWindow(this.activity, new FilterPopupWindow.FilterCallback(this)).showAsDropDown(v, 0, 40);
  }
}
