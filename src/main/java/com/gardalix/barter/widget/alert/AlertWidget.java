/*
 * Showing and hiding rest on one Runnable: show and hide both cancel any pending auto-hide before
 * acting, so a timer started for an older message never hides a newer one. The bar starts GONE and
 * animates only when its visibility really changes.
 */
package com.gardalix.barter.widget.alert;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gardalix.barter.R;

/**
 * The message bar each screen holds: shows a text or a string resource; with autoHide it hides
 * itself after a moment, without it (a loading note) it stays until hidden.
 */
public class AlertWidget extends FrameLayout {

	private static final long SHOW_TIME = 2000L;

	private final TextView textView;

	private final Runnable hider = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	public AlertWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.WHITE);
		int padding = Math.round(10 * getResources().getDisplayMetrics().density);
		textView.setPadding(padding, padding, padding, padding);
		addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));
		// A background set in the layout XML is kept; only without one does the bar get a
		// translucent dark grey.
		if (getBackground() == null) {
			setBackgroundColor(0xCC333333);
		}
		setVisibility(GONE);
	}

	public void show(CharSequence text, boolean autoHide) {
		// For example, show("A", true) and then show("B", false) a second later: the first timer
		// is cancelled, and B stays up.
		removeCallbacks(hider);
		textView.setText(text);
		// A bar that is already visible just swaps its text, without replaying the entrance
		// animation.
		if (getVisibility() != VISIBLE) {
			setVisibility(VISIBLE);
			startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.alert_show));
		}
		if (autoHide) {
			postDelayed(hider, SHOW_TIME);
		}
	}

	public void show(int resId, boolean autoHide) {
		show(getContext().getText(resId), autoHide);
	}

	public void hide() {
		removeCallbacks(hider);
		if (getVisibility() == VISIBLE) {
			startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.alert_diss));
			setVisibility(GONE);
		}
	}
}
