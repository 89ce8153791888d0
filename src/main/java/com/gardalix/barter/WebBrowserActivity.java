/*
 * Shows supplied HTML or a URL in a pull-to-refresh WebView with back and forward buttons.
 * onCreate reads title, url and rich from the intent, enables JavaScript, renders rich through
 * loadContent with url as its base, and then calls loadUrl(url). The URL load is therefore started
 * last. Pull refreshes go through WebBrowserRefreshListener, which receives this activity.
 */
package com.gardalix.barter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardalix.barter.util.BarterUtils;
import com.gardalix.barter.widget.refresh.PullToRefreshWebView;

public class WebBrowserActivity extends BaseActivity implements View.OnClickListener {

	private String url;
	private TextView titleView;
	private PullToRefreshWebView webView;
	private LinearLayout backButton;
	private LinearLayout forwardButton;
	private String richContent;
	
	public final void loadContent() {
		WebView actualView = webView.getRefreshableView();
		// url serves only as the base for relative links in the HTML; the history URL is null.
		actualView.loadDataWithBaseURL(url, richContent, "text/html", "UTF-8", null);
		String updateTime = BarterUtils.getNowRelativeTime();
		webView.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新 " + updateTime);
		// Ending the refresh here lets the same method serve both the first load and later pull
		// refreshes.
		webView.onRefreshComplete();

    }
	
	@Override
	public void onClick(View view) {
		WebView actualView = webView.getRefreshableView();
		switch(view.getId()) {
		case R.id.back_button:
			// Back and forward act only when the WebView has history in that direction; otherwise
			// the click does nothing.
			if (actualView.canGoBack()) {
				actualView.goBack();
			}
			break;
		case R.id.forward_button:
			if (actualView.canGoForward()) {
				actualView.goForward();
			}
			break;
		case R.id.left_btn:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_web_browser);
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");
		richContent = intent.getStringExtra("rich");

		titleView = (TextView) findViewById(R.id.title_bar);
		titleView.setText(title);
		backButton = (LinearLayout) findViewById(R.id.back_button);
		forwardButton = (LinearLayout) findViewById(R.id.forward_button);
		backButton.setOnClickListener(this);
		forwardButton.setOnClickListener(this);
		webView = (PullToRefreshWebView) findViewById(R.id.web_browser);
		WebSettings settings = webView.getRefreshableView().getSettings();
		// JavaScript is enabled before any content is loaded, so the first page already runs
		// scripts.
		settings.setJavaScriptEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setOnRefreshListener(new WebBrowserRefreshListener(this));
		loadContent();
		WebView actualView = webView.getRefreshableView();
		// This runs after loadContent, so the loadUrl call is the last load started on the
		// WebView.
		actualView.loadUrl(url);
		findViewById(R.id.footer).setVisibility(View.GONE);
	}

}
