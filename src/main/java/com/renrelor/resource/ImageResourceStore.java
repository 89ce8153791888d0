/*
 * ResourceStore that writes to and reads from an ImageCache by the key's URI. It has no null
 * guards: the cache, the key and its URI must all be non-null.
 */
package com.renrelor.resource;

import android.graphics.drawable.BitmapDrawable;

import com.renrelor.network.ProgressRequest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * To save resource to ImageCache.
 * 
 */
public final class ImageResourceStore implements ResourceStore<BitmapDrawable> {

    private com.renrelor.cache.ImageCache cache;

    public ImageResourceStore(com.renrelor.cache.ImageCache cache) {
        this.cache = cache;
    }

    @Override
    public final File getFile(ResourceKey key) {

        return cache.getFile(key.getUri());
    }

    @Override
    public final void save(ResourceKey key, InputStream stream) throws IOException {
        cache.save(key.getUri(), stream);
    }

    @Override
    public final void saveWithProgress(ResourceKey key, InputStream stream, long totalLength, ProgressRequest callback) throws IOException {
        // The wrapper counts bytes as the cache reads the stream inside save.
        save(key, new ProgressInputStream(stream, totalLength, callback));
    }

}
