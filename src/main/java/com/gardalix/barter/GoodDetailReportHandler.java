/*
 * Response handler for the report request sent from the goods detail screen. Whatever the status
 * or body, failure shows report_failed and success shows thanks_report through the activity's
 * alertWidget. The body is never read.
 */
package com.gardalix.barter;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Handles both outcomes of the report request and shows a message for each.
 */
final class GoodDetailReportHandler extends AsyncHttpResponseHandler {

    private GoodDetailActivity activity;

    GoodDetailReportHandler(GoodDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody,
            Throwable error) {
        activity.alertWidget.show(R.string.report_failed, true);
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        activity.alertWidget.show(R.string.thanks_report, true);
    }

}
