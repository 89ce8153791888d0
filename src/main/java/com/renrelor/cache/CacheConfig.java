/*
 * Resolves one directory for the caches from an optional path and the app's cache directory; the
 * config itself only holds that directory.
 */
package com.renrelor.cache;

import android.content.Context;

import com.renrelor.util.CommonUtils;

import java.io.File;

/**
 * Where the caches keep their files.
 */
public final class CacheConfig {

    private final File cacheDir;

    private CacheConfig(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public final File getCacheDir() {
        return cacheDir;
    }

    public static final class Builder {
        private String cacheDir;

        /**
         * An absolute path is taken as is; a relative one lies under the app's cache directory.
         */
        public final Builder setCacheDir(String cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        /**
         * Without setCacheDir, the app's cache directory itself.
         */
        public final CacheConfig build(Context context) {
            File appCacheDir = CommonUtils.getCacheDirectory(context, false);
            if (cacheDir == null) {
                return new CacheConfig(appCacheDir);
            }
            File dir = new File(cacheDir);
            // A relative path such as "thumbs" becomes a subfolder of the app cache directory,
            // while a path starting with / stays as given.
            return new CacheConfig(dir.isAbsolute() ? dir : new File(appCacheDir, cacheDir));
        }
    }
}
