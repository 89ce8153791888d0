/*
 * Bottom-anchored sheet with confirm and cancel buttons. The caller supplies a ConfirmCallback,
 * and onCreate inflates the layout and routes both buttons to this dialog's onClick. show() sets
 * gravity, slide animation and full screen width on the window before it shows. Confirm runs the
 * callback and then dismisses, while cancel only dismisses.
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

public final class BottomActionDialog extends Dialog implements View.OnClickListener {

	/**
	 * Has to be an Activity, because show() casts it to read the display width.
	 */
	private Context context;
	private TextView confirmButton, cancelButton;
	private ConfirmCallback callback;

	public interface ConfirmCallback {
		public void onConfirm();
	}

	public BottomActionDialog(Context context, ConfirmCallback callback) {
		super(context, R.style.noframe_dialog);
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_button:
			// The callback runs while the dialog is still showing, and dismiss follows it.
			callback.onConfirm();
			dismiss();
			break;
		case R.id.cancel_button:
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_bottom_action);

		confirmButton = (TextView) findViewById(R.id.confirm_button);
		cancelButton = (TextView) findViewById(R.id.cancel_button);

		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void show() {
		// Window attributes are set before super.show(), so the dialog first appears already at
		// the bottom and with the slide animation.
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.bottom_dialog_anim);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);

		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

		// Width is the display's full pixel width, for example 1080 on a 1080-pixel-wide screen.
		lp.width = metrics.widthPixels;
		super.show();
	}
}
