/*
 * Base for resource downloads. The constructor accepts only keys whose URI scheme is http or
 * https. buildRequest wraps the key in a ResourceRequest that reports back to this object,
 * attaches the optional progress callback, and sets a FileResponseParser so the response body is
 * written to the manager's store. Subclasses supply the onComplete and onFailure callbacks that
 * ResourceRequest forwards to.
 */
package com.renrelor.resource;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

public abstract class AbstractResourceRequest implements com.renrelor.network.RequestListener {

    private com.renrelor.network.ProgressRequest progressCallback;
    private ResourceKey request;

    private ResourceManager manager;

    public AbstractResourceRequest(ResourceManager manager, ResourceKey request) throws URISyntaxException {
        this(manager, request, null);
    }

    public AbstractResourceRequest(ResourceManager manager, ResourceKey request, com.renrelor.network.ProgressRequest callback) throws URISyntaxException {
        boolean scheme_legal = true;
        String scheme = request.getUri().getScheme();
        if (!scheme.equals("http") && !scheme.equals("https")) {
            scheme_legal = false;
        }
        if (!scheme_legal) {
            throw new URISyntaxException(request.getUri().toString(), "scheme invilidate fail");
        }
        this.manager = manager;
        this.progressCallback = callback;
        this.request = request;

    }

    public final com.renrelor.network.NetworkRequest<File> buildRequest() {
        // The Android Uri is turned into a java.net.URI through its string form; URI.create throws
        // IllegalArgumentException on a string it cannot parse.
        com.renrelor.network.NetworkRequest<File> connRequest = new ResourceRequest(this, URI.create(request.getUri().toString()));
        if (progressCallback != null) {
            connRequest.setStatusCallback(progressCallback);
        }
        connRequest.setParser(new FileResponseParser(manager, request));
        return connRequest;
    }

}
