/*
 * Holds Universal Image Loader display options. The default keeps images in memory and on disk,
 * honours EXIF orientation and decodes to RGB_565. The circle variant copies all of that and only
 * swaps the displayer. The nested listener fades an image in on its first completed load and
 * records the URI in a shared list, so later loads of that URI appear at once.
 */
package com.gardalix.barter.constant;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Image display options shared by every screen.
 */
public final class Const {
	/** Images kept in memory and on disk, shown as they are. */
	public static final DisplayImageOptions OPTION_DEFAULT = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/** Avatars: the same caching, drawn as a circle. */
	public static final DisplayImageOptions CIRCLE_IMAGE_OPTION = new DisplayImageOptions.Builder()
			.cloneFrom(OPTION_DEFAULT).displayer(new CircleBitmapDisplayer()).build();

	/**
	 * Fades an image in the first time its URI is shown; screens clear the list when they start.
	 */
	public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * Static, so one list serves every listener instance. It only grows here, and contains is
		 * a linear scan, so lookups cost more as distinct URIs accumulate until the list is
		 * cleared.
		 */
		public static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A failed load (null bitmap) or a target that is not an ImageView is neither animated
			// nor recorded, so it can still fade in on a later successful load.
			if (loadedImage != null && view instanceof ImageView
					&& !displayedImages.contains(imageUri)) {
				// 500 is the fade duration in milliseconds.
				FadeInBitmapDisplayer.animate(view, 500);
				displayedImages.add(imageUri);
			}
		}
	}
}
