/*
 * Listener variant that first forwards each outcome to an optional caller-supplied
 * RequestListener. It then does the same cleanup as DefaultResourceRequest: it removes its key
 * from the manager's pending map, marks the manager changed and notifies observers with a
 * ResourceEvent.
 */
package com.renrelor.resource;

import android.util.Log;

import com.renrelor.exception.RequestException;

import java.io.File;
import java.net.URISyntaxException;

final class ListenedResourceRequest extends AbstractResourceRequest {

    private ResourceManager manager;
    private com.renrelor.network.RequestListener listener;
    private ResourceKey request;

    ListenedResourceRequest(ResourceManager manager, ResourceManager parentManager, ResourceKey parentRequest, com.renrelor.network.ProgressRequest callback, com.renrelor.network.RequestListener listener, ResourceKey request)
            throws URISyntaxException {
        // The progress callback is handed to the base class, which attaches it to the network
        // request it builds.
        super(parentManager, parentRequest, callback);
        this.manager = manager;
        this.listener = listener;
        this.request = request;
    }

    @Override
    public final void onComplete(com.renrelor.network.NetworkRequest netRequest, Object result) {

        File file = (File) result;
        // The caller's listener runs before the pending entry is removed, so while it runs, a
        // request for the same key instance still returns this network request.
        if (listener != null) {
            listener.onComplete(netRequest, file);
        }
        
        manager.setChanged();
        manager.pendingRequests.remove(this.request);
        manager.notifyObservers(manager.new ResourceEvent(this.request, true));
        Log.d("requestResource", String.valueOf(file));
    }

    @Override
    public final void onFailure(com.renrelor.network.NetworkRequest<File> request, RequestException e) {
        if (listener != null) {
            listener.onFailure(request, e);
        }
        
        manager.setChanged();
        manager.pendingRequests.remove(this.request);
        manager.notifyObservers(manager.new ResourceEvent(this.request, false));
        Log.d("requestResource", e.getMessage());
    }
}
