/*
 * Pairs a cached file with its save time. ImageCache takes that time from the file's lastModified,
 * in milliseconds since the epoch.
 */
package com.renrelor.cache;

import java.io.File;

/**
 * A stored file and when it was stored.
 */
public final class CacheEntry {

    private final File file;
    private final long savedAt;

    CacheEntry(File file, long savedAt) {
        this.file = file;
        this.savedAt = savedAt;
    }

    public final File getFile() {
        return file;
    }

    public final long getSavedAt() {
        return savedAt;
    }
}
