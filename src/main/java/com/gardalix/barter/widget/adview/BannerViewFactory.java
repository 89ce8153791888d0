/*
 * ConvenientBanner calls makeView once per page and casts the result.
 */
package com.gardalix.barter.widget.adview;

/**
 * Makes the holder of one banner page (an AdImageHolderView).
 */
public interface BannerViewFactory {
	Object makeView();
}
