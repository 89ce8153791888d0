/*
 * ResourceStore backed by a FileCache and keyed by the resource URI; when the cache, the key or
 * its URI is null, getFile returns null and both save methods do nothing.
 */
package com.renrelor.resource;

import com.renrelor.network.ProgressRequest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class FileResourceStore implements ResourceStore<File> {

    private com.renrelor.cache.FileCache cache;

    public FileResourceStore(com.renrelor.cache.FileCache cache) {
        this.cache = cache;
    }

    @Override
    public final File getFile(ResourceKey key) {
        if (cache != null && key != null && key.getUri() != null) {
            return cache.getFile(key.getUri());
        } else {
            return null;
        }
    }

    @Override
    public final void save(ResourceKey key, InputStream stream) throws IOException {
        if (cache != null && key != null && key.getUri() != null) {
            cache.save(key.getUri(), stream);
        }
    }

    @Override
    public final void saveWithProgress(ResourceKey key, InputStream stream, long totalLength, ProgressRequest callback) throws IOException {
        if (cache != null && key != null && key.getUri() != null) {
            // The wrapper reports progress to the callback on each read that the cache makes while
            // consuming the stream in save.
            save(key, new ProgressInputStream(stream, totalLength, callback));
        }
    }
}
