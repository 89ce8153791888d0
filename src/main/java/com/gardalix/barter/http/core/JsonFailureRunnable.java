/*
 * Holds one failed response. run parses the raw body with the failure flag set, then posts exactly
 * one onFailure call through postResult. A parsed body travels with the original throwable, while
 * any throwable from parsing takes its place with a null result. All fields are final and set once
 * in the constructor.
 */
package com.gardalix.barter.http.core;

import org.apache.http.Header;

/**
 * Parses the body of a failed response off the response thread, then hands the five-argument
 * onFailure to it; when the body does not parse, the parse error replaces the original one.
 */
class JsonFailureRunnable<JSON_TYPE> implements Runnable {

    private final BaseJsonHttpResponseHandler<JSON_TYPE> handler;
    private final String responseString;
    private final int statusCode;
    private final Header[] headers;
    private final Throwable throwable;

    JsonFailureRunnable(BaseJsonHttpResponseHandler<JSON_TYPE> handler, String responseString,
                        int statusCode, Header[] headers, Throwable throwable) {
        this.handler = handler;
        this.responseString = responseString;
        this.statusCode = statusCode;
        this.headers = headers;
        this.throwable = throwable;
    }

    @Override
    public void run() {
        try {
            // The second argument is true here and false in the success runnable.
            final JSON_TYPE json = handler.parseResponse(responseString, true);
            // Only the posted call reaches onFailure, so it runs wherever postResult sends it, not
            // on the parsing thread.
            handler.postResult(new Runnable() {
                @Override
                public void run() {
                    handler.onFailure(statusCode, headers, throwable, responseString, json);
                }
            });
        } catch (final Throwable t) {
            handler.postResult(new Runnable() {
                @Override
                public void run() {
                    // json is null here, and t is passed on instead of the original throwable.
                    handler.onFailure(statusCode, headers, t, responseString, null);
                }
            });
        }
    }
}
