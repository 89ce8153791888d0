package com.gardalix.barter;

import android.view.View;

final class FilterSchoolClickListener
  implements View.OnClickListener
{
  private FilterPopupWindow owner;

  FilterSchoolClickListener(FilterPopupWindow paramFilterPopupWindow)
  {
    this.owner = paramFilterPopupWindow;
  }

  @Override
  public final void onClick(View paramView)
  {
    // The same-school filter is applied before the popup is dismissed.
    this.owner.callback.showSameSchool();
    this.owner.dismiss();
  }
}
