/*
 * Async HTTP response handler that ignores both success and failure, used where the reply is
 * discarded.
 */
package com.gardalix.barter;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class EmptyResponseHandler extends AsyncHttpResponseHandler {
    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    }
}
