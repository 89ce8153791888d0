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
 * Two-option dialog anchored to the bottom of the screen. It reports 0 for the first button and 1
 * for the second through OnChoiceListener, then dismisses.
 */
public final class TopChoiceDialog extends Dialog
  implements View.OnClickListener
{
  private TextView firstButton;
  private TextView secondButton;
  private Context context;
  private ChoiceDialog.OnChoiceListener listener;

  public TopChoiceDialog(Context paramContext, ChoiceDialog.OnChoiceListener paramOnChoiceListener)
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
    // Ids other than the two buttons are ignored. The second button's case falls out of the switch
    // and reaches onChoose(1).
    switch (paramView.getId())
    {
    default:
      return;
    case 2131230957:
      this.listener.onChoose(0);
      dismiss();
      return;
    case 2131230958:
    }
    this.listener.onChoose(1);
    dismiss();
  }

  @Override
  protected final void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(2130903089);
    this.firstButton = ((TextView)findViewById(2131230957));
    this.secondButton = ((TextView)findViewById(2131230958));
    this.firstButton.setOnClickListener(this);
    this.secondButton.setOnClickListener(this);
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
