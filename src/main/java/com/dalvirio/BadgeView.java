/*
 * Draws a small rounded, colored text label pinned over another view. The constructor either wraps
 * the target in a new FrameLayout placed in the target's old slot in its parent, or, for a
 * TabWidget, puts that FrameLayout inside the first tab; in both cases the badge starts out GONE.
 * show() builds the rounded background on first use, sets FrameLayout gravity and margins from the
 * position and offsets, and makes the badge visible. hide() makes it GONE again, and the visible
 * flag follows both calls so that isShown reports it.
 */
package com.dalvirio;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

public final class BadgeView extends TextView {
	/**
	 * ARGB value with alpha 0xCC, so the default badge is slightly see-through red.
	 */
	private static final int defaultBackgroundColor = Color
			.parseColor("#CCFF0000");
	/**
	 * Static, so every instance shares one pair, and each new BadgeView replaces the pair built by
	 * the one before it.
	 */
	private static Animation inAnimation;
	private static Animation outAnimation;
	private ShapeDrawable backgroundDrawable;
	private Context context;
	private int position;
	private View target;
	private int badgeColor;
	private int horizontalOffset;
	private int verticalOffset;
	private boolean visible;

	public BadgeView(Context context, View target) {
		super(context, null, android.R.attr.textViewStyle);
		this.context = context;
		this.target = target;
		// Initialize parameters
		this.position = POSITION_TOP_RIGHT;
		// Both offsets default to 5dp in pixels, for example 10px on a display with density 2.
		this.horizontalOffset = dipToPixels(5);
		this.verticalOffset = this.horizontalOffset;
		this.badgeColor = defaultBackgroundColor;
		setTypeface(Typeface.DEFAULT_BOLD);
		int paddingPixels = dipToPixels(5);
		setPadding(paddingPixels, 0, paddingPixels, 0);
		setTextColor(Color.WHITE);
		BadgeView.inAnimation = new AlphaAnimation(0, 1);
		BadgeView.inAnimation.setInterpolator(new DecelerateInterpolator());
		BadgeView.inAnimation.setDuration(200);
		BadgeView.outAnimation = new AlphaAnimation(1, 0);
		BadgeView.outAnimation.setInterpolator(new AccelerateInterpolator());
		BadgeView.outAnimation.setDuration(200);
		this.visible = false;

		// With no target nothing is wrapped and the badge is shown at once; the FrameLayout params
		// that show() sets only place it if it ends up inside a FrameLayout.
		if (this.target != null) {
			addToTarget();
		} else {
			show();
		}
	}

	/**
	 * applyDimension scales by the display density and the cast truncates, so 5dp at density 1.5
	 * gives 7.5, which is returned as 7.
	 */
	private int dipToPixels(int dip) {
		Resources r = getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dip, r.getDisplayMetrics());
		return (int) px;
	}

	/**
	 * Wraps the target in a FrameLayout (or, for a TabWidget, adds one to its
	 * first tab) and places the badge inside it.
	 */
	private void addToTarget() {
		View target = this.target;
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		ViewParent group = target.getParent();
		FrameLayout container = new FrameLayout(this.context);

		// A TabWidget is not wrapped; the badge goes into its first tab, which must be a ViewGroup
		// for the cast to work, and this.target is changed to that tab.
		if (target instanceof TabWidget) {
			target = ((TabWidget) target).getChildTabViewAt(0);
			this.target = target;
			((ViewGroup) target)
					.addView(container, new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
			setVisibility(View.GONE);
			container.addView(this);

		} else {
			// The target must already be attached to a parent ViewGroup, because group is cast and
			// used with no null check.
			ViewGroup parent = (ViewGroup) group;
			int index = parent.indexOfChild(target);
			// The target is removed before it is added to the container, since a view can have
			// only one parent; reusing index and lp puts the container exactly where the target
			// was.
			parent.removeView(target);
			parent.addView(container, index, lp);
			container.addView(target);
			setVisibility(View.GONE);
			// Added after the target, so the badge draws on top of it.
			container.addView(this);
			parent.invalidate();
		}

	}

	/**
	 * Make the badge visible in the UI.
	 */
	public final void show() {
		// The background is built only when none is set, so a background set elsewhere stays, and
		// the drawable is created once and reused.
		if (getBackground() == null) {
			if (this.backgroundDrawable == null) {
				int radius = dipToPixels(8);
				// Eight values give x and y radii for the four corners, all 8dp.
				float[] radii = { radius, radius, radius, radius, radius,
						radius, radius, radius };
				RoundRectShape rr = new RoundRectShape(radii, null, null);
				this.backgroundDrawable = new ShapeDrawable(rr);
				this.backgroundDrawable.getPaint().setColor(this.badgeColor);
			}
			setBackgroundDrawable(this.backgroundDrawable);
		}
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// An unknown position leaves the default gravity and no margins; otherwise margins apply
		// only on the two sides next to the chosen corner.
		switch (position) {
		case POSITION_TOP_LEFT:
			params.gravity = Gravity.LEFT | Gravity.TOP;
			params.setMargins(this.horizontalOffset, this.verticalOffset, 0, 0);
			break;
		case POSITION_TOP_RIGHT:
			params.gravity = Gravity.RIGHT | Gravity.TOP;
			params.setMargins(0, this.verticalOffset, this.horizontalOffset, 0);
			break;
		case POSITION_BOTTOM_LEFT:
			params.gravity = Gravity.LEFT | Gravity.BOTTOM;
			params.setMargins(this.horizontalOffset, 0, 0, this.verticalOffset);
			break;
		case POSITION_BOTTOM_RIGHT:
			params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			params.setMargins(0, 0, this.horizontalOffset, this.verticalOffset);
			break;
		case POSITION_CENTER:
			params.gravity = Gravity.CENTER;
			params.setMargins(0, 0, 0, 0);
			break;
		}

		setLayoutParams(params);
		setVisibility(View.VISIBLE);
		this.visible = true;
	}

	/**
	 * Make the badge non-visible in the UI.
	 */
	public final void hide() {
		setVisibility(View.GONE);
		this.visible = false;
	}

	/**
	 * reset position
	 */
	public final void resetPosition() {
		this.position = POSITION_TOP_RIGHT;
	}

	/**
	 * Is the BadgeView currently visible in the UI?
	 */
	@Override
	public final boolean isShown() {
		return visible;
	}

	private static final int POSITION_TOP_LEFT = 1;
	private static final int POSITION_TOP_RIGHT = 2;
	private static final int POSITION_BOTTOM_LEFT = 3;
	private static final int POSITION_BOTTOM_RIGHT = 4;
	private static final int POSITION_CENTER = 5;
}
