/*
 * Adds the callbacks that NetworkManager drives: processReadyRequest runs on the worker before
 * sending, then exactly one of onComplete or onFailure follows. Progress reports given to the
 * request are passed on to a separate callback.
 */
package com.renrelor.network;

import com.renrelor.exception.RequestException;

import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;

/**
 * A request that NetworkManager executes. Its result comes back to onComplete, its error to
 * onFailure, both on the main thread.
 */
public abstract class NetworkRequest<T> extends BaseRequest<T> implements ProgressRequest {

    private ProgressRequest statusCallback;

    /**
     * @param method BaseRequest.GET or BaseRequest.POST
     * @param entity the body sent with a POST, null for none
     */
    public NetworkRequest(int method, URI uri, HttpEntity entity) {
        super(method, uri, entity);
    }

    public final void setStatusCallback(ProgressRequest callback) {
        this.statusCallback = callback;
    }

    @Override
    public void statusCallback(Progress progress) {
        // Without a callback set, progress reports are dropped.
        if (statusCallback != null) {
            statusCallback.statusCallback(progress);
        }
    }

    /**
     * Called on the worker thread just before the request is sent, to add headers and the like.
     */
    public abstract void processReadyRequest(HttpRequest request);

    public abstract void onComplete(T result);

    /**
     * Receives every failure, whether I/O, status, empty content or parser error, each wrapped in
     * a RequestException.
     */
    public abstract void onFailure(RequestException e);
}
