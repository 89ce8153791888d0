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

/**
 * Two-option dialog anchored to the bottom of the screen. The view held in galleryButton reports 1
 * and the view in cameraButton reports 0, and either one dismisses the dialog.
 */
public final class BottomChoiceDialog extends Dialog
  implements View.OnClickListener
{
  private TextView cameraButton;
  private TextView galleryButton;
  private Context context;
  private ChoiceDialog.OnChoiceListener listener;

  public BottomChoiceDialog(Context context, ChoiceDialog.OnChoiceListener listener)
  {
    // The context must be an Activity, because show() casts it to read display metrics.
    super(context, R.style.dialog_style);
    this.context = context;
    this.listener = listener;
  }

  @Override
  public final void onClick(View v)
  {
    // Ids other than the two buttons fall to default and do nothing.
    switch (v.getId())
    {
    case R.id.choice_gallery:
      this.listener.onChoose(1);
      dismiss();
      break;
    case R.id.choice_camera:
      this.listener.onChoose(0);
      dismiss();
      break;
    default:
      break;
    }
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_bottom_choice);
    this.cameraButton = ((TextView)findViewById(R.id.choice_camera));
    this.galleryButton = ((TextView)findViewById(R.id.choice_gallery));
    this.cameraButton.setOnClickListener(this);
    this.galleryButton.setOnClickListener(this);
  }

  @Override
  public final void show()
  {
    Window window = getWindow();
    // The window width is set to the full screen width before super.show(), so it applies when
    // the dialog appears.
    window.setGravity(Gravity.BOTTOM);
    window.setWindowAnimations(R.style.common_bottom_top);
    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    DisplayMetrics metrics = new DisplayMetrics();
    ((Activity)this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
    Rect frame = new Rect();
    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
    layoutParams.width = metrics.widthPixels;
    super.show();
  }
}
