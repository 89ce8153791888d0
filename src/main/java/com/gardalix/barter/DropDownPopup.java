/*
 * Full-width popup that toggles open below an anchor and fills the screen height left from there,
 * minus the navigation bar. Back key presses in the content view dismiss it through
 * PopupKeyListener.
 */
package com.gardalix.barter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.gardalix.barter.util.BarterUtils;

public final class DropDownPopup extends PopupWindow
{
  private Activity activity;

  public DropDownPopup(Activity activity, View contentView)
  {
    this.activity = activity;
    setContentView(contentView);
    setWidth(BarterUtils.getScreenSize(activity)[0]);
    setFocusable(true);
    setOutsideTouchable(false);
    update();
    setBackgroundDrawable(new ColorDrawable(0));
    // The content view must take focus in touch mode to receive the key events that
    // PopupKeyListener watches.
    contentView.setFocusableInTouchMode(true);
    contentView.setOnKeyListener(new PopupKeyListener(this));
  }

  public final void toggleDropDown(View anchor)
  {
    if (!isShowing())
    {
      int[] location = new int[2];
      anchor.getLocationOnScreen(location);
      int screenHeight = BarterUtils.getScreenSize(this.activity)[1];
      // Example: if getScreenSize gives 1920 as its second value and the anchor's top is at y 300,
      // this is 1620; a 144-pixel navigation bar then leaves a height of 1476.
      float height = screenHeight - location[1];
      Resources resources = this.activity.getResources();
      int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
      // A resource id of 0 means the system dimension was not found, so no bar height is
      // subtracted.
      int navigationBarHeight = resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
      setHeight((int)(height - navigationBarHeight));
      // The x offset is half the anchor's layout-param width; when the popup is already showing,
      // the call below closes it instead.
      showAsDropDown(anchor, anchor.getLayoutParams().width / 2, 0);
      return;
    }
    dismiss();
  }
}
