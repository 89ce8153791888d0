/*
 * Listener for a plain resource request. On success or failure it removes its key from the
 * manager's pending map and notifies the manager's observers with a ResourceEvent carrying the key
 * and the outcome, then logs the file or the error message.
 */
package com.renrelor.resource;

import android.util.Log;

import com.renrelor.exception.RequestException;

import java.io.File;
import java.net.URISyntaxException;

final class DefaultResourceRequest extends AbstractResourceRequest {

    private ResourceManager manager;
    private ResourceKey request;

    DefaultResourceRequest(ResourceManager manager, ResourceManager parentManager, ResourceKey parentRequest, ResourceKey request) throws URISyntaxException {
        // The parent manager and key drive the download (URL and store lookup), while the manager
        // and key stored below are what gets cleaned up and announced; ResourceManager passes the
        // same objects for both.
        super(parentManager, parentRequest);
        this.manager = manager;
        this.request = request;
    }

    @Override
    public final void onComplete(com.renrelor.network.NetworkRequest request, Object result) {

        File file = (File) result;
        // Observable only notifies observers when the changed flag is set, so setChanged must come
        // before notifyObservers.
        manager.setChanged();
        manager.pendingRequests.remove(this.request);
        manager.notifyObservers(manager.new ResourceEvent(this.request, true));
        Log.d("requestResource", String.valueOf(file));
    }

    @Override
    public final void onFailure(com.renrelor.network.NetworkRequest<File> request, RequestException e) {

        manager.setChanged();
        manager.pendingRequests.remove(this.request);
        manager.notifyObservers(manager.new ResourceEvent(this.request, false));
        Log.d("requestResource", e.getMessage());
    }
}
