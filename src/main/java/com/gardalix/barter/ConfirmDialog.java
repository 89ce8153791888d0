/*
 * Frameless dialog with one message and OK and Cancel buttons. The message is fixed when the
 * dialog is built, from a string resource or from text, and is put into the view in onCreate.
 * Clicks go to the OkCancelCallback given through setCallback.
 */
package com.gardalix.barter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public final class ConfirmDialog extends Dialog implements View.OnClickListener {

	private TextView messageView, cancelButton, okButton;
	private String message;
	/**
	 * Has to be set before any button is clicked, because onClick calls it with no null check.
	 */
	OkCancelCallback callback;

	public ConfirmDialog(Context context, int resId) {
		super(context, R.style.noframe_dialog);
		// The resource is resolved once, at construction.
		this.message = context.getResources().getString(resId);
	}

	public ConfirmDialog(Context context, String message) {
		super(context, R.style.noframe_dialog);
		this.message = message;
	}

	public final void setCallback(OkCancelCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_button:
			callback.ok();
			break;

		case R.id.cancel_button:
			callback.cancel();
			break;
		}
		// Runs after every click routed here, so either button closes the dialog after its
		// callback.
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_confirm_dialog);

		messageView = (TextView) findViewById(R.id.message);
		cancelButton = (TextView) findViewById(R.id.cancel_button);
		okButton = (TextView) findViewById(R.id.ok_button);

		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		messageView.setText(message);
	}

	public interface OkCancelCallback {
		public void ok();

		public void cancel();
	}

}
