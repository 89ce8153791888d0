/*
 * A Button that is its own click listener. A listener set from outside is only stored, and a click
 * runs it first. The click then starts a one-second Runnable that counts down on the UI thread.
 * The setEnabled override keeps anything from enabling the button early. init must run before
 * clicks count, and apply shows the first text.
 */
package com.gardalix.barter.widget.timer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * The "get check code" button: a click runs the listener set and starts a countdown during which
 * the button stays disabled and shows the text after with the seconds left; at the end it
 * is enabled again and shows the text before.
 */
public class TimeButton extends Button implements View.OnClickListener {

	private static final int SECONDS = 60;

	private String textBefore = "";
	private String textAfter = "";
	private OnClickListener clickListener;
	private int remaining;

	/**
	 * With SECONDS at 60, a click shows 60 and each tick lowers it. The tick that reaches 0
	 * restores the text and enables the button, so the wait is 60 seconds.
	 */
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			remaining--;
			if (remaining > 0) {
				setText(textAfter + "(" + remaining + ")");
				postDelayed(this, 1000L);
			} else {
				setText(textBefore);
				// remaining is already 0 here, which the setEnabled gate needs before it lets this
				// through.
				setEnabled(true);
			}
		}
	};

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Makes a click start the countdown. */
	public void init() {
		// This calls super, because the override below only stores the listener.
		super.setOnClickListener(this);
	}

	public TimeButton setTextBefore(String text) {
		textBefore = text;
		return this;
	}

	public TimeButton setTextAfter(String text) {
		textAfter = text;
		return this;
	}

	/** Shows the text before. */
	public void apply() {
		setText(textBefore);
	}

	/** Stops the countdown, e.g. when the screen goes. */
	public void release() {
		removeCallbacks(tick);
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		clickListener = listener;
	}

	/** While the countdown runs the button stays disabled. */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled && remaining <= 0);
	}

	@Override
	public void onClick(View view) {
		if (clickListener != null) {
			clickListener.onClick(view);
		}
		remaining = SECONDS;
		setEnabled(false);
		setText(textAfter + "(" + remaining + ")");
		postDelayed(tick, 1000L);
	}
}
