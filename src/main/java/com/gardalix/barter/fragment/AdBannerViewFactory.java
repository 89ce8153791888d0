/*
 * Builds one AdImageHolderView per banner page, each wired to an AdClickListener that reaches the
 * fragment through parent.
 */
package com.gardalix.barter.fragment;

import com.gardalix.barter.widget.adview.AdImageHolderView;
import com.gardalix.barter.widget.adview.BannerViewFactory;

final class AdBannerViewFactory implements BannerViewFactory {
	final AdResponseHandler parent;

	AdBannerViewFactory(AdResponseHandler adResponseHandler) {
		parent = adResponseHandler;
	}

	@Override
	public Object makeView() {
		return new AdImageHolderView(new AdClickListener(this));
	}
}
