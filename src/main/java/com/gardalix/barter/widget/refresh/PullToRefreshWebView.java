/*
 * Puts a WebView in the pull-to-refresh base and lets a downward pull start only while the page is
 * scrolled to its very top.
 */
package com.gardalix.barter.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reloads when pulled down at the top of its page.
 */
public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected WebView createRefreshableView(Context context, AttributeSet attrs) {
		WebView webView = new WebView(context, attrs);
		// The attributes passed on carry the layout's id as well; clearing it here leaves that id
		// to the outer view alone.
		webView.setId(NO_ID);
		return webView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() == 0;
	}
}
