/*
 * Shows the outcome of a report request on ProfileActivity's loading widget as a fixed failure or
 * success message; the status code and body are ignored.
 */
package com.gardalix.barter;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class ReportResponseHandler extends AsyncHttpResponseHandler {
    private ProfileActivity activity;

    ReportResponseHandler(ProfileActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        activity.loadingWidget.show("举报失败", true);
    }

    @Override
    public final void onSuccess(int i, Header[] headers, byte[] bytes) {
        activity.loadingWidget.show("举报成功", true);
    }
}
