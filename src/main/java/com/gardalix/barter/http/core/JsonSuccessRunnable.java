/*
 * Holds one successful response. run parses the raw body with the failure flag false, then posts
 * exactly one callback through postResult: onSuccess with the parsed value, or onFailure with the
 * parse error. Both callbacks also get the raw string, so handlers can still read the body when
 * parsing fails.
 */
package com.gardalix.barter.http.core;

import org.apache.http.Header;

/**
 * Parses a successful response off the response thread, then hands the four-argument onSuccess
 * to it; a parse error goes to the four-argument onFailure with the raw body.
 */
class JsonSuccessRunnable<JSON_TYPE> implements Runnable {

    private final BaseJsonHttpResponseHandler<JSON_TYPE> handler;
    private final String responseString;
    private final int statusCode;
    private final Header[] headers;

    JsonSuccessRunnable(BaseJsonHttpResponseHandler<JSON_TYPE> handler, String responseString,
                        int statusCode, Header[] headers) {
        this.handler = handler;
        this.responseString = responseString;
        this.statusCode = statusCode;
        this.headers = headers;
    }

    @Override
    public void run() {
        try {
            // A parse that returns null without throwing still goes to onSuccess, with a null
            // result.
            final JSON_TYPE json = handler.parseResponse(responseString, false);
            handler.postResult(new Runnable() {
                @Override
                public void run() {
                    handler.onSuccess(statusCode, headers, responseString, json);
                }
            });
        } catch (final Throwable t) {
            // The failure callback carries the same status code and headers as the response that
            // arrived as a success.
            handler.postResult(new Runnable() {
                @Override
                public void run() {
                    // The parse error stands in for the throwable, and the result is null.
                    handler.onFailure(statusCode, headers, t, responseString, null);
                }
            });
        }
    }
}
