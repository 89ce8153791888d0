/*
 * Pull-to-refresh on the in-app browser's WebView: every pull calls the activity's loadContent.
 */
package com.gardalix.barter;

import android.webkit.WebView;

import com.gardalix.barter.widget.refresh.PullToRefreshBase;

final class WebBrowserRefreshListener implements PullToRefreshBase.OnRefreshListener<WebView> {

	private WebBrowserActivity activity;
	
	WebBrowserRefreshListener(WebBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<WebView> refreshView) {
		activity.loadContent();
	}

}
