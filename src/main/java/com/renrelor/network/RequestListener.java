/*
 * Two callbacks, one per outcome; onFailure is typed for File requests, while onComplete accepts
 * any request.
 */
package com.renrelor.network;

import com.renrelor.exception.RequestException;

import java.io.File;

/**
 * Told when a NetworkRequest completes with its parsed result, or fails.
 */
public interface RequestListener {

    public void onComplete(NetworkRequest<?> request, Object result);

    public void onFailure(NetworkRequest<File> request, RequestException e);
}
