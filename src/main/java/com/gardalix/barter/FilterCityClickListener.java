/*
 * Click handler for the popup's same-city row: it applies the same-city choice through the popup's
 * callback, then dismisses the popup.
 */
package com.gardalix.barter;

import android.view.View;

final class FilterCityClickListener
  implements View.OnClickListener
{
  private FilterPopupWindow owner;

  FilterCityClickListener(FilterPopupWindow owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View v)
  {
    this.owner.callback.showSameCity();
    this.owner.dismiss();
  }
}
