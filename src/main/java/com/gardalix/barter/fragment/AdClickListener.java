/*
 * Opens an in-app browser page for a tapped banner ad.
 */
package com.gardalix.barter.fragment;

import android.content.Intent;

import com.gardalix.barter.WebBrowserActivity;
import com.gardalix.barter.bean.AdInfo;
import com.gardalix.barter.widget.adview.AdImageHolderView;

final class AdClickListener implements AdImageHolderView.OnAdClickListener {
	private AdBannerViewFactory parent;

	AdClickListener(AdBannerViewFactory adBannerViewFactory) {
		parent = adBannerViewFactory;
	}

	@Override
	public void onAdClick(AdInfo ad) {
		// The activity is reached through factory, then handler, then fragment; the extras carry a
		// fixed title and the ad's URL for WebBrowserActivity.
		Intent intent = new Intent(parent.parent.fragment.getActivity(),
				WebBrowserActivity.class);
		intent.putExtra("title", "广告详情");
		intent.putExtra("url", ad.getUrl());
		parent.parent.fragment.getActivity().startActivity(intent);
	}
}
