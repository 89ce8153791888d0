/*
 * Receives the ad list request result for BaseBarterFragment and, when ads arrive, fills and
 * starts its rotating banner. Failures are ignored, so the banner stays as it was.
 */
package com.gardalix.barter.fragment;

import android.view.View;

import com.gardalix.barter.R;
import com.gardalix.barter.bean.AdInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.gardalix.barter.widget.adview.ConvenientBanner;
import com.renrelor.util.CommonUtils;

import java.util.ArrayList;

import org.apache.http.Header;

final class AdResponseHandler extends AsyncHttpResponseHandler {
	final BaseBarterFragment fragment;

	AdResponseHandler(BaseBarterFragment baseBarterFragment) {
		super();
		this.fragment = baseBarterFragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {

	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		ArrayList<AdInfo> adLinks = CommonUtils.parseAdInfos(new String(responseBody));
		// An empty list leaves the banner's visibility and current pages untouched. Otherwise the
		// shared banners list is cleared and refilled in place, so the banner is set up with the
		// same list object each time, using two indicator drawables and a cube-out transition
		// before it starts turning.
		if (adLinks.size() > 0) {
			fragment.banner.setVisibility(View.VISIBLE);
			fragment.banners.clear();
			fragment.banners.addAll(adLinks);
			// 设置轮播
			fragment.banner.setPages(
					new AdBannerViewFactory(this), fragment.banners)
					.setPageIndicator(new int[] { R.drawable.page_indicator,
							R.drawable.page_indicator_focused })
					.setPageTransformer(ConvenientBanner.Transformer.CubeOutTransformer).startTurning();
		}
	}
}
