/*
 * Receives image-loader callbacks for MyFragment's header background. Only a completed load acts
 * on them: it shows the bitmap in headerImage and arms a one-shot BlurPreDrawListener. Cancel,
 * failure and start leave the views as they were.
 */
package com.gardalix.barter.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class BackgroundLoadListener implements ImageLoadingListener {
	final MyFragment fragment;

	BackgroundLoadListener(MyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		fragment.headerImage.setImageBitmap(loadedImage);
		// The blur reads headerImage's drawing cache, so it is deferred to the next pre-draw pass,
		// when the new bitmap has been laid out.
		fragment.headerImage.getViewTreeObserver().addOnPreDrawListener(
				new BlurPreDrawListener(this)// 模糊处理
		);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}
}
