/*
 * Click handler for the popup's same-school row: it applies the same-school choice through the
 * popup's callback, then dismisses the popup.
 */
package com.gardalix.barter;

import android.view.View;

final class FilterSchoolClickListener
  implements View.OnClickListener
{
  private FilterPopupWindow owner;

  FilterSchoolClickListener(FilterPopupWindow owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View v)
  {
    this.owner.callback.showSameSchool();
    this.owner.dismiss();
  }
}
