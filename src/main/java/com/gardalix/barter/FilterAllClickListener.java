/*
 * Click handler for the popup's all-range row: it applies the all-range choice through the popup's
 * callback, then dismisses the popup.
 */
package com.gardalix.barter;

import android.view.View;

final class FilterAllClickListener
  implements View.OnClickListener
{
  private FilterPopupWindow owner;

  FilterAllClickListener(FilterPopupWindow owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View v)
  {
    this.owner.callback.showAll();
    this.owner.dismiss();
  }
}
