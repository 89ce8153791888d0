/*
 * Process-wide manager that downloads resources by ResourceKey and caches them. request and
 * requestWithListener build a network request through a listener object, record it in
 * pendingRequests and hand it to the NetworkManager; FileResponseParser later calls findStore to
 * choose a store by content type. When the download ends, the listener removes the key and
 * notifies observers with a ResourceEvent. Builder creates the single instance and fills in its
 * caches and stores, and the query methods read the image cache or file cache directly.
 */
package com.renrelor.resource;

import android.content.Context;
import android.text.TextUtils;

import com.renrelor.cache.CacheConfig;
import com.renrelor.cache.CacheEntry;

import java.io.File;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

import org.apache.http.HttpEntity;

/**
 * The ResourceManager provide the following functionalities:
 * <ol>
 * <li>Manage request to get {@link File} object represent a resource.</li>
 * <li>Cache the resource to file system automaticly.</li>
 * <li>Provide a unified way to get File type resource (Means all resource will be type of FILE such as
 * Image,PDF,MP3)</li>
 * </ol>
 * 
 * 
 */
public final class ResourceManager extends Observable {

    /**
     * Payload passed to notifyObservers. It is an inner class, so events are created as
     * manager.new ResourceEvent.
     */
    public final class ResourceEvent {
        private ResourceKey resource;
        private boolean success;

        public ResourceEvent(ResourceKey resource, boolean success) {
            super();
            this.resource = resource;
            this.success = success;
        }

        public final ResourceKey getResource() {
            return resource;
        }

        public final boolean isSuccess() {
            return success;
        }
    }

    /**
     * Settings apply only on the first build; once instance is set, later builds return it and
     * ignore their own settings.
     */
    public static final class Builder {
        private int expiry;
        private String cacheDir;
        private boolean useDefaultExpiry;

        public final Builder withDefaultExpiry() {
            // This value is passed to ImageCache.setExpiry only when enableDiskCache was also
            // called, because the expiry is applied inside that branch.
            expiry = 120;
            return this;
        }
        
        public final Builder enableDiskCache() {
            // This flag is what makes build create the ImageCache; without it cache stays null,
            // and isCached falls back to the file cache.
            useDefaultExpiry = true;
            return this;
        }

        public final Builder cacheDir(String cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        public final ResourceManager build(Context context) {
            ResourceManager rm = null;
            if (instance != null) {
                rm = instance;
            } else {
                rm = new ResourceManager(context, cacheDir);

                if (useDefaultExpiry) {
                    if (rm.cache == null) {
                        // The image cache is built from the same CacheConfig as the file cache.
                        rm.cache = new com.renrelor.cache.ImageCache.Builder(rm.context).setConfig(rm.cacheConfig).build();
                    }
                    if (expiry > 0) {
                        rm.cache.setExpiry(expiry);
                    }
                }

                if (rm.fileCache == null) {
                    rm.fileCache = new com.renrelor.cache.FileCache.Builder().setConfig(rm.cacheConfig).build();
                }
                if (rm.resourceStores == null) {
                    rm.resourceStores = new HashMap<String, ResourceStore>();
                    // findStore matches content types by prefix against these keys; for example,
                    // image/png goes to the "image" store, and "*" is the fallback for everything
                    // else.
                    rm.resourceStores.put("*", new FileResourceStore(rm.fileCache));
                    rm.resourceStores.put("image", new ImageResourceStore(rm.cache));
                }
                
                // NetworkManager.init ran in the constructor before this instance is fetched.
                rm.network = com.renrelor.network.NetworkManager.getInstance();
                instance = rm;
            }
            return rm;
        }
    }

    private Context context;
    private com.renrelor.cache.FileCache fileCache;
    /**
     * Package-visible and null unless enableDiskCache was used; isCached, isDiskCached and
     * getCacheEntry check it before use.
     */
    com.renrelor.cache.ImageCache cache;
    private CacheConfig cacheConfig;
    private com.renrelor.network.NetworkManager network;
    /**
     * Download in progress per key; the request listeners remove entries when they finish. Lookups
     * match the same key instance, since ResourceKey keeps Object.equals.
     */
    Map<ResourceKey, com.renrelor.network.NetworkRequest<File>> pendingRequests;
    private Map<String, ResourceStore> resourceStores;
    /**
     * Set by Builder.build; getInstance returns null until then.
     */
    static ResourceManager instance;

    private ResourceManager(Context context, String cacheFilePath) {
        com.renrelor.network.NetworkManager.init(context);
        this.context = context;
        if (cacheFilePath == null) {
            this.cacheConfig = new CacheConfig.Builder().build(context);
        } else {
            this.cacheConfig = new CacheConfig.Builder().setCacheDir(cacheFilePath).build(context);
        }
        this.pendingRequests = new HashMap<ResourceKey, com.renrelor.network.NetworkRequest<File>>();
    }
    
    /**
     * Opened to this package: the resource requests mark the manager changed before notifying.
     */
    @Override
    protected synchronized void setChanged() {
        super.setChanged();
    }

    public static ResourceManager getInstance() {
       return instance; 
    }
    
    final ResourceStore findStore(HttpEntity entity) {
        ResourceStore store = null;
        // Example: a Content-Type of text/html matches no prefix and falls back to the "*" store;
        // a missing or empty header takes the same fallback.
        if (entity.getContentType() == null) {
            store = resourceStores.get("*");
        } else {
            String type = entity.getContentType().getValue();
            if (!TextUtils.isEmpty(type)) {
                for (Map.Entry<String, ResourceStore> entry : resourceStores.entrySet()) {
                    if (type.startsWith(entry.getKey())) {
                        store = entry.getValue();
                        break;
                    }
                }
                if (store == null) {
                    store = resourceStores.get("*");
                }
            } else {
                store = resourceStores.get("*");
            }
        }

        return store;
    }

    /**
     * Request a resource; a pending request for the same key is reused.
     *
     */
    public final com.renrelor.network.NetworkRequest<File> request(ResourceKey resource) throws URISyntaxException {
        com.renrelor.network.NetworkRequest<File> connRequest = null;
        // A repeated request with the same key instance gets the existing network request, so only
        // one download runs per pending key.
        if (pendingRequests.containsKey(resource)) {
            connRequest = pendingRequests.get(resource);
        } else {
            // The same manager and key serve as both parent and own, so this manager handles both
            // the download and the cleanup.
            connRequest = new DefaultResourceRequest(this, this, resource, resource).buildRequest();
            // Recorded before execute, so a completion reported during or after execute finds this
            // entry to remove.
            pendingRequests.put(resource, connRequest);
            this.network.execute(connRequest);
        }
        return connRequest;
    }

    public final com.renrelor.network.NetworkRequest<File> requestWithListener(ResourceKey resource, com.renrelor.network.RequestListener requestListener,
            com.renrelor.network.ProgressRequest progressListener) throws URISyntaxException {
        com.renrelor.network.NetworkRequest<File> connRequest = null;
        // When a request is already pending, the new listeners are not attached; only the first
        // caller's listener and progress callback hear the outcome.
        if (pendingRequests.containsKey(resource)) {
            connRequest = pendingRequests.get(resource);
        } else {
            connRequest = new ListenedResourceRequest(this, this, resource, progressListener, requestListener, resource).buildRequest();
            pendingRequests.put(resource, connRequest);
            this.network.execute(connRequest);
        }
        return connRequest;
    }

    public final void store(ResourceKey resource, InputStream stream) {
        // Writes straight into the file cache and skips content-type store selection.
        fileCache.save(resource.getUri(), stream);
    }

    public final boolean isCached(ResourceKey resource) {
        if (resource.getUri() == null) {
            return false;
        }
        // When an image cache exists, only it is queried; a resource held only in the file cache
        // then reports false here but true from isFileCached.
        if (cache == null) {
            return fileCache.contains(resource.getUri());
        } else {
            return cache.contains(resource.getUri());
        }
    }

    public final boolean isFileCached(ResourceKey resource) {
        if (resource.getUri() == null) {
            return false;
        }
        return fileCache.contains(resource.getUri());
    }

    public final void cancel(ResourceKey resource) {
        if (pendingRequests.containsKey(resource)) {
            // The pending request is looked up but not cancelled.
            pendingRequests.get(resource);
        }
    }

    /**
     * The resource was already cached in disk storage.
     * @param resource to be queried.
     * @return true is already cached in disk storage,otherwise false.
     */
    public final boolean isDiskCached(ResourceKey resource) {

        boolean ret = false;

        // Without an image cache this is always false, even when the file cache holds the
        // resource.
        if (resource == null || resource.getUri() == null || cache == null) {
            ret = false;
        } else {
            ret = cache.isDiskCached(resource.getUri());
        }

        return ret;
    }

    public final File getFile(ResourceKey resource) {

        if (resource.getUri() == null) {
            return null;
        }
        // Reads only the file cache; the image cache is not consulted.
        return fileCache.getFile(resource.getUri());
    }

    public final CacheEntry getCacheEntry(ResourceKey resource) {

        CacheEntry ret = null;

        if (resource == null || resource.getUri() == null || cache == null) {
            ret = null;
        } else {
            ret = cache.getCacheEntry(resource.getUri());
        }

        return ret;
    }
}
