package com.gardalix.barter;

import android.view.KeyEvent;
import android.view.View;

final class PopupKeyListener
  implements View.OnKeyListener
{
  private DropDownPopup popup;

  PopupKeyListener(DropDownPopup paramDropDownPopup)
  {
    this.popup = paramDropDownPopup;
  }

  @Override
  public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
  {
    // Key code 4 is KEYCODE_BACK and dismisses on both the down and up events. Returning false
    // lets the event continue.
    if (paramInt == 4)
      this.popup.dismiss();
    return false;
  }
}
