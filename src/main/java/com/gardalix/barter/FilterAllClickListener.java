package com.gardalix.barter;

import android.view.View;

final class FilterAllClickListener
  implements View.OnClickListener
{
  private FilterPopupWindow owner;

  FilterAllClickListener(FilterPopupWindow paramFilterPopupWindow)
  {
    this.owner = paramFilterPopupWindow;
  }

  @Override
  public final void onClick(View paramView)
  {
    // The all-range filter is applied before the popup is dismissed.
    this.owner.callback.showAll();
    this.owner.dismiss();
  }
}
