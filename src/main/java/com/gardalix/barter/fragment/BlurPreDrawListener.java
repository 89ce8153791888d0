/*
 * Builds MyFragment's blurred backdrop just before the header image draws. It copies the header's
 * drawing cache into a bitmap one fifteenth the size of blurredBackground, blurs it with
 * BarterUtils.blurBitmap and sets the result as blurredBackground's background.
 */
package com.gardalix.barter.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewTreeObserver;

import com.gardalix.barter.util.BarterUtils;

final class BlurPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	private BackgroundLoadListener loadListener;

	BlurPreDrawListener(BackgroundLoadListener loadListener) {
		this.loadListener = loadListener;
	}

	@Override
	public boolean onPreDraw() {
		// Removed first, so the costly blur runs on this one pre-draw pass and not on every frame.
		loadListener.fragment.headerImage.getViewTreeObserver()
				.removeOnPreDrawListener(this);
		loadListener.fragment.headerImage.buildDrawingCache();
		Bitmap smallBmp = loadListener.fragment.headerImage.getDrawingCache();
		// 按 1/15 缩小绘制后再模糊
		Bitmap bitmap = Bitmap
				.createBitmap(
						(int) (loadListener.fragment.blurredBackground
								.getMeasuredWidth() / 15.0F),
						(int) (loadListener.fragment.blurredBackground
								.getMeasuredHeight() / 15.0F),
						Bitmap.Config.ARGB_8888);
		// The canvas draws into the small bitmap, whose size is the background's measured size
		// over 15, truncated; for example, 1080 x 450 gives 72 x 30.
		Canvas canvas = new Canvas(bitmap);
		// Shifts by the background's own left and top offsets, scaled down, so the header pixels
		// under blurredBackground land at the bitmap's origin; for example, a background at top
		// 300 shifts up by 20.
		canvas.translate(
				-loadListener.fragment.blurredBackground.getLeft()
						/ 15.0F,
				-loadListener.fragment.blurredBackground.getTop()
						/ 15.0F);
		canvas.scale(1 / 15.0F, 1 / 15.0F);
		Paint paint = new Paint();
		// Bitmap filtering smooths the fifteen-fold downscale before the blur is applied.
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(smallBmp, 0, 0, paint);
		bitmap = BarterUtils.blurBitmap(bitmap);
		BitmapDrawable bmpDrawable = new BitmapDrawable(
				loadListener.fragment.getResources(), bitmap);
		loadListener.fragment.blurredBackground
				.setBackgroundDrawable(bmpDrawable);
		// Returning true lets the current draw pass go ahead.
		return true;
	}
}
