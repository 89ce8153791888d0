/*
 * setMessage changes only the text beside the spinner, which keeps turning for as long as the view
 * is shown.
 */
package com.gardalix.barter.widget.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a message beside it, shown while a page loads.
 */
public class LoadingView extends LinearLayout {

	private final TextView messageView;

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
		messageView = new TextView(context);
		// 8 dp of left padding separates the text from the spinner.
		messageView.setPadding(Math.round(8 * getResources().getDisplayMetrics().density), 0, 0, 0);
		addView(messageView);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}
}
