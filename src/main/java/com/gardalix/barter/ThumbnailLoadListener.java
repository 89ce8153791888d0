/*
 * When a thumbnail finishes loading, sizes the holder's image view to the width and height given
 * at construction, shows the bitmap, clears its click listener and makes the grid cell 10 pixels
 * larger in each direction. Cancel, failure and start do nothing, so a failed load leaves the cell
 * as it was.
 */
package com.gardalix.barter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 设置缩略图后的监听回调函数
 */
final class ThumbnailLoadListener implements ImageLoadingListener {
	private int width;
	private int height;
	private ReleaseImageBaseActivity.ImageGridAdapter.ImageViewHolder holder;

	ThumbnailLoadListener(int width, int height, ReleaseImageBaseActivity.ImageGridAdapter.ImageViewHolder holder) {
		this.width = width;
		this.height = height;
		this.holder = holder;
	}

	@Override
	public final void onLoadingCancelled(String imageUri, View view) {

	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		holder.imageView.setLayoutParams(params);
		holder.imageView.setImageBitmap(bitmap);
		// Clearing the listener stops a loaded thumbnail from running whatever click handler the
		// view had before.
		holder.imageView.setOnClickListener(null);
		// The container is 10 pixels wider and taller than the image, so a 100x100 thumbnail sits
		// in a 110x110 cell.
		AbsListView.LayoutParams containerParams =
				new AbsListView.LayoutParams(width + 10, height + 10);
		holder.container.setLayoutParams(containerParams);
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason reason) {

	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {

	}
}
