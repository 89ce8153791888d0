package com.gardalix.barter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Two-option dialog anchored to the bottom of the screen. The view held in firstButton reports 1
 * and the view in secondButton reports 0, and either one dismisses the dialog.
 */
public final class BottomChoiceDialog extends Dialog
  implements View.OnClickListener
{
  private TextView secondButton;
  private TextView firstButton;
  private Context context;
  private ChoiceDialog.OnChoiceListener listener;

  public BottomChoiceDialog(Context paramContext, ChoiceDialog.OnChoiceListener paramOnChoiceListener)
  {
    // The context must be an Activity, because show() casts it to read display metrics.
    super(paramContext, 2131492881);
    Context localContext = paramContext;
    this.context = localContext;
    this.listener = paramOnChoiceListener;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Ids other than the two buttons fall to default and do nothing.
    switch (paramView.getId())
    {
    case 2131230862:
      this.listener.onChoose(1);
      dismiss();
      break;
    case 2131230959:
      this.listener.onChoose(0);
      dismiss();
      break;
    default:
      break;
    }
  }

  @Override
  protected final void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(2130903090);
    this.secondButton = ((TextView)findViewById(2131230959));
    this.firstButton = ((TextView)findViewById(2131230862));
    this.secondButton.setOnClickListener(this);
    this.firstButton.setOnClickListener(this);
  }

  @Override
  public final void show()
  {
    Window localWindow = getWindow();
    // Gravity 80 is Gravity.BOTTOM. The window width is set to the full screen width before
    // super.show(), so it applies when the dialog appears.
    localWindow.setGravity(80);
    localWindow.setWindowAnimations(2131492879);
    WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    ((Activity)this.context).getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
    Rect localRect = new Rect();
    getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
    localLayoutParams.width = localDisplayMetrics.widthPixels;
    super.show();
  }
}
