/*
 * Builds its whole content in code: a bar with the title and a confirm text, above a WheelView
 * filled with items. setTitle writes to that title view, and show pins the window to the bottom at
 * full width with the dialog animation.
 */
package com.gardalix.barter.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardalix.barter.R;
import com.gardalix.barter.widget.wheel.WheelPicker;
import com.gardalix.barter.widget.wheel.WheelView;

/**
 * A bottom dialog with a title and a wheel of options; its confirm button closes it and hands the
 * chosen index to the listener.
 */
public class ChoiceDialog extends Dialog {

	private final TextView titleView;

	/**
	 * items are handed to the wheel as they are; the listener receives an index into items.
	 */
	public ChoiceDialog(Context context, String[] items, final WheelPicker.WheelItemSelectedListener listener) {
		super(context, R.style.barter_dialog_theme);
		int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout bar = new LinearLayout(context);
		titleView = new TextView(context);
		titleView.setPadding(padding, padding, padding, padding);
		TextView confirm = new TextView(context);
		confirm.setText(R.string.ok);
		confirm.setTextColor(0xFF1A8CE0);
		confirm.setPadding(padding, padding, padding, padding);
		// Weight 1 lets the title take the spare width, which pushes confirm to the right end.
		bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		bar.addView(confirm);

		final WheelView wheel = new WheelView(context, null);
		wheel.setItems(items);
		root.addView(bar);
		root.addView(wheel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(root);

		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog closes before the listener runs, so the listener can open another
				// dialog or screen with this one already gone.
				dismiss();
				listener.onItemSelected(wheel.getCurrentItem());
			}
		});
	}

	@Override
	public void setTitle(int titleId) {
		titleView.setText(titleId);
	}

	@Override
	public void show() {
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.barter_dialog_animation);
		super.show();
		// Applied after super.show, so full width is the last size set on the window and replaces
		// the size from the theme.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
