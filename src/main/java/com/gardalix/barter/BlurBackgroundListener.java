/*
 * Runs once before the profile screen's next frame: it copies the part of the background view
 * behind the header image into a small bitmap, blurs it and sets the result as the header's
 * background. Every view is reached through the owning image-load listener's activity.
 */
package com.gardalix.barter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewTreeObserver;

import com.gardalix.barter.util.BarterUtils;

final class BlurBackgroundListener implements ViewTreeObserver.OnPreDrawListener {

	private ProfileImageLoadListener owner;
	
	BlurBackgroundListener(ProfileImageLoadListener owner){
		this.owner = owner;
	}
	
	// Draws the part of the background behind the header at 1/15 scale and uses its blurred copy as the header background.
	@Override
	public boolean onPreDraw() {
		// Unregistering first keeps this from running again on every later frame.
		owner.activity.backgroundView.getViewTreeObserver().removeOnPreDrawListener(this);
		owner.activity.backgroundView.buildDrawingCache();
		Bitmap bmp = owner.activity.backgroundView.getDrawingCache();
		// A 300×150 header gives a 20×10 overlay; the casts truncate, so a header under 15 pixels
		// wide or tall gives a zero size.
		Bitmap overlay = Bitmap.createBitmap((int) (owner.activity.headerImage.getMeasuredWidth() / 15f), (int) (owner.activity.headerImage.getMeasuredHeight() / 15f), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);
		// Translating before scaling puts the offset in overlay pixels: a header at left 60, top
		// 90 shifts drawing by -4, -6, so its region lands at the overlay origin.
		canvas.translate(-owner.activity.headerImage.getLeft() / 15f, -owner.activity.headerImage.getTop() / 15f);
		canvas.scale(1 / 15f, 1 / 15f);
		Paint paint = new Paint();
		// Bitmap filtering smooths the 15-fold shrink.
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bmp, 0, 0, paint);
		Bitmap blurredOverlay = BarterUtils.blurBitmap(overlay);
		owner.activity.headerImage.setBackgroundDrawable(new BitmapDrawable(owner.activity.getResources(), blurredOverlay));
		// Returning true lets the current frame go on drawing.
		return true;
	}

}
