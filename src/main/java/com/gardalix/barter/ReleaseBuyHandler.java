/*
 * Handles the publish-buy reply. Failure shows the server's text or a generic error. Success shows
 * a success alert, logs an analytics event and closes the screen two seconds later.
 */
package com.gardalix.barter;

import android.os.Handler;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.renrelor.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/**
 * 提交的处理
 */
final class ReleaseBuyHandler extends AsyncHttpResponseHandler {
	/**
	 * Package-visible so that ReleaseBuyFinishTask can reach the activity through this handler.
	 */
	final ReleaseBuyActivity activity;
	
	ReleaseBuyHandler(ReleaseBuyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// The response body is shown as the error text, or request_error when there is none.
		final String show = responseBody == null ? activity.getString(R.string.request_error) : new String(responseBody);
		activity.errorAlert.show(show, true);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		CommonUtils.parseDataId(new String(responseBody));
		// The success alert stays visible during the two-second delay before the screen closes.
		activity.errorAlert.show(R.string.publish_success, true);
		MobclickAgent.onEvent(activity, "newBuyInfo");

		// 延迟2S退出
		new Handler().postDelayed(new ReleaseBuyFinishTask(this), 2000L);
	}

}
