/*
 * Handles the reply to posting a seller comment. On failure it shows the server's body text, or a
 * generic error if no body came. On success it marks the order and returns the result one second
 * later.
 */
package com.gardalix.barter;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class CommentSellerResponseHandler extends AsyncHttpResponseHandler {
	
	final CommentSellerActivity activity;
	
	CommentSellerResponseHandler(CommentSellerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		if (responseBody == null)
			activity.alertWidget.show(R.string.request_error, true);
		else
			activity.alertWidget.show(new String(responseBody), true);
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.alertWidget.show(R.string.commnet_success, true);
		// The status is set first, so the order already holds 4 when the delayed returnResult call
		// runs.
		activity.order.setOrder_status(4);
		activity.handler.postDelayed(new SellerCommentDelayTask(this), 1000);
	}

}
