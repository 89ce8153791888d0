package com.gardalix.barter;

import android.view.KeyEvent;
import android.view.View;

final class PopupKeyListener
  implements View.OnKeyListener
{
  private DropDownPopup popup;

  PopupKeyListener(DropDownPopup popup)
  {
    this.popup = popup;
  }

  @Override
  public final boolean onKey(View view, int keyCode, KeyEvent event)
  {
    // Back dismisses on both the down and up events. Returning false lets the event continue.
    if (keyCode == KeyEvent.KEYCODE_BACK)
      this.popup.dismiss();
    return false;
  }
}
