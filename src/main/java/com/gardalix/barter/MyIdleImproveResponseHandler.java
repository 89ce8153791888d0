package com.gardalix.barter;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Shows the result of the improve request; on failure the response body text is shown as the
 * message, or request_error when there is no body.
 */
final class MyIdleImproveResponseHandler extends AsyncHttpResponseHandler {

    private MyIdleListItemActionListener owner;

    MyIdleImproveResponseHandler(MyIdleListItemActionListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody,
            Throwable error) {
        if (responseBody == null) owner.activity.loadingWidget.show(R.string.request_error, true);
        else owner.activity.loadingWidget.show(new String(responseBody), true);
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        owner.activity.loadingWidget.show(R.string.improve_sucess, true);
    }

}
