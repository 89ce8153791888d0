/*
 * Handles the publish reply for a new idle item. Failure shows the server's text or a generic
 * error. Success logs an analytics event, broadcasts refreshes for the home sell list and the
 * user's sell list, opens the main screen and closes this one.
 */
package com.gardalix.barter;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.renrelor.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/**
 * 提交处理
 */
final class ReleaseIdleStep3Handler extends AsyncHttpResponseHandler {

	private ReleaseIdleStep3Activity activity;

	ReleaseIdleStep3Handler(ReleaseIdleStep3Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// The response body is shown as the error text, or request_error when there is none.
		final String show = responseBody == null ? activity.getString(R.string.request_error) : new String(responseBody);
		activity.alertWidget.show(show, true);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		CommonUtils.parseDataId(new String(responseBody));
		// Unlike the buy flow, this screen closes at once and shows no success alert.
		activity.alertWidget.hide();
		
		MobclickAgent.onEvent(activity, "newProduct");

		activity.sendBroadcast(new Intent("com.gardalix.barter.home.refresh_sell"));
		activity.sendBroadcast(new Intent("com.gardalix.barter.my.refresh_my_sell"));

		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);

		// 退出该页
		activity.finish();
	}
}
