/*
 * Two-option dialog: the view in firstButton reports 0 to the listener and the view in
 * secondButton reports 1, and each then dismisses the dialog. onCreate inflates the layout and
 * registers this dialog as the click listener for both views. show places the window at the
 * bottom, at full screen width, with the common_bottom_top window animation.
 */
package com.gardalix.barter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public final class TopChoiceDialog extends Dialog
  implements View.OnClickListener
{
  private TextView firstButton;
  private TextView secondButton;
  private Context context;
  private ChoiceDialog.OnChoiceListener listener;

  public TopChoiceDialog(Context context, ChoiceDialog.OnChoiceListener listener)
  {
    super(context, R.style.dialog_style);
    this.context = context;
    this.listener = listener;
  }

  @Override
  public final void onClick(View view)
  {
    // Any other view id returns at once without notifying the listener.
    switch (view.getId())
    {
    default:
      return;
    case R.id.choice_first:
      this.listener.onChoose(0);
      dismiss();
      return;
    // This case has no statements, so it leaves the switch and reaches the shared onChoose(1) and
    // dismiss below.
    case R.id.choice_second:
    }
    this.listener.onChoose(1);
    dismiss();
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_top_choice);
    this.firstButton = ((TextView)findViewById(R.id.choice_first));
    this.secondButton = ((TextView)findViewById(R.id.choice_second));
    this.firstButton.setOnClickListener(this);
    this.secondButton.setOnClickListener(this);
  }

  @Override
  public final void show()
  {
    Window window = getWindow();
    // The window width is set to the full screen width before super.show(), so it applies when the
    // dialog appears.
    window.setGravity(Gravity.BOTTOM);
    // The gravity and the animation are the same values BottomChoiceDialog uses.
    window.setWindowAnimations(R.style.common_bottom_top);
    WindowManager.LayoutParams params = getWindow().getAttributes();
    DisplayMetrics metrics = new DisplayMetrics();
    ((Activity)this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
    Rect frame = new Rect();
    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
    params.width = metrics.widthPixels;
    super.show();
  }
}
