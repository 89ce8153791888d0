/*
 * Puts a FileCache in the images folder of the configured directory and adds an expiry check on
 * top. contains compares the file's age with the limit, while isDiskCached, getFile and save go
 * straight to the files.
 */
package com.renrelor.cache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;

/**
 * Keeps downloaded images on disk, in the "images" folder of the configured directory. With an
 * expiry set, an image older than that no longer counts as cached, though its file stays on disk
 * until it is saved again.
 */
public final class ImageCache {

    private final FileCache files;
    private long expiryMillis;

    private ImageCache(FileCache files) {
        this.files = files;
    }

    /**
     * @param minutes how long a stored image counts as cached; 0 or less for always
     */
    public final void setExpiry(int minutes) {
        // Long multiplication keeps large values from overflowing an int: 30 minutes gives
        // 1,800,000 ms.
        expiryMillis = minutes * 60000L;
    }

    /**
     * Stored and not expired.
     */
    public final boolean contains(Uri uri) {
        CacheEntry entry = getCacheEntry(uri);
        // An image saved 10 minutes ago with a 5-minute expiry gives 600000, which is not below
        // 300000, so the result is false, although isDiskCached stays true.
        return entry != null && (expiryMillis <= 0 || System.currentTimeMillis() - entry.getSavedAt() < expiryMillis);
    }

    /**
     * Stored, expired or not.
     */
    public final boolean isDiskCached(Uri uri) {
        return files.contains(uri);
    }

    public final File getFile(Uri uri) {
        return files.getFile(uri);
    }

    /**
     * Null when nothing is stored for the Uri.
     */
    public final CacheEntry getCacheEntry(Uri uri) {
        File file = files.getFile(uri);
        // The file's modification time stands in for the save time, so each save restarts the age.
        return file == null ? null : new CacheEntry(file, file.lastModified());
    }

    public final void save(Uri uri, InputStream stream) {
        files.save(uri, stream);
    }

    public static final class Builder {
        private final Context context;
        private CacheConfig config;

        public Builder(Context context) {
            this.context = context;
        }

        public final Builder setConfig(CacheConfig config) {
            this.config = config;
            return this;
        }

        /**
         * Without setConfig, the app's cache directory.
         */
        public final ImageCache build() {
            // Builds its FileCache directly so that images go to the images folder, not the files
            // folder that FileCache.Builder would use.
            CacheConfig cacheConfig = config != null ? config : new CacheConfig.Builder().build(context);
            return new ImageCache(new FileCache(new File(cacheConfig.getCacheDir(), "images")));
        }
    }
}
