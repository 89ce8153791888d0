/*
 * Handles the reply to an unfollow request. Failure shows an error message, and the list stays
 * unchanged. Success shows a success message and, one second later on the fragment's handler,
 * removes the user from the list.
 */
package com.gardalix.barter.fragment;

import com.gardalix.barter.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class FollowResponseHandler extends AsyncHttpResponseHandler {
    final UnfollowConfirmListener parent;
    FollowResponseHandler(UnfollowConfirmListener parent){
        this.parent = parent;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        this.parent.fragment.alertWidget.show(R.string.error, true);

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        this.parent.fragment.alertWidget.show(R.string.success, true);
        // The removal runs 1000 ms later on the fragment's handler.
        this.parent.fragment.handler.postDelayed(new FollowRemoveTask(this), 1000L);
    }
}
