/*
 * ConvenientBanner's adapter calls createView once for each page it instantiates. Every view built
 * this way reports its clicks to the single listener given at construction.
 */
package com.gardalix.barter.widget.adview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.gardalix.barter.bean.AdInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One banner page: the ad's picture, which tells its listener when clicked.
 */
public class AdImageHolderView {

	public interface OnAdClickListener {
		void onAdClick(AdInfo ad);
	}

	private final OnAdClickListener listener;

	public AdImageHolderView(OnAdClickListener listener) {
		this.listener = listener;
	}

	View createView(Context context, final AdInfo ad) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The picture loads asynchronously from the ad's banner URL; CENTER_CROP fills the page
		// and cuts off what overflows.
		ImageLoader.getInstance().displayImage(ad.getBannerpic(), imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onAdClick(ad);
			}
		});
		return imageView;
	}
}
