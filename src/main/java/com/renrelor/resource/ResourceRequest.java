/*
 * GET network request for a resource URI. It casts the response to File and forwards completion
 * and failure to its owning AbstractResourceRequest. processReadyRequest makes no changes to the
 * outgoing HTTP request.
 */
package com.renrelor.resource;

import java.io.File;
import java.net.URI;

import org.apache.http.HttpRequest;

final class ResourceRequest extends com.renrelor.network.NetworkRequest {

    private AbstractResourceRequest owner;

    ResourceRequest(AbstractResourceRequest owner, URI uri) {
        super(com.renrelor.network.BaseRequest.GET, uri, null);
        this.owner = owner;
    }

    @Override
    public final void onComplete(Object response) {
        File file = (File) response;
        owner.onComplete(this, file);
    }

    @Override
    public final void onFailure(com.renrelor.exception.RequestException e) {
        owner.onFailure(this, e);
    }

    @Override
    public final void processReadyRequest(HttpRequest request) {
    }


}
