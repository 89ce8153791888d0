/*
 * reset plays a 300 ms turn back to upright; it changes only what is drawn, not any stored
 * rotation.
 */
package com.gardalix.barter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * The release icon that the release menu turns 45 degrees; reset turns it back.
 */
public class RotateImage45 extends ImageView {

	public RotateImage45(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void reset() {
		// The pivot is the centre in pixels from the current size; the animation does not fill
		// after, so the view ends drawn unrotated.
		RotateAnimation animation = new RotateAnimation(45.0F, 0.0F, getWidth() / 2.0F, getHeight() / 2.0F);
		animation.setDuration(300L);
		startAnimation(animation);
	}
}
