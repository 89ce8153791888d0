/*
 * Maps each Uri to a file named by the MD5 of its string form, so a lookup is a single isFile
 * check. save writes into a sibling .part file and renames it into place, so the final name is
 * only ever written by that rename.
 */
package com.renrelor.cache;

import android.net.Uri;

import com.renrelor.util.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * Keeps one file per Uri in its directory, named by the MD5 of the Uri.
 */
public class FileCache {

    private final File dir;

    FileCache(File dir) {
        this.dir = dir;
    }

    public final boolean contains(Uri uri) {
        return fileFor(uri).isFile();
    }

    /**
     * Null when nothing is stored for the Uri.
     */
    public final File getFile(Uri uri) {
        File file = fileFor(uri);
        return file.isFile() ? file : null;
    }

    /**
     * Reads the stream to its end and stores it for the Uri, replacing what was there. The
     * stream is closed. An I/O error leaves nothing stored and comes out as UncheckedIOException.
     */
    public final void save(Uri uri, InputStream stream) {
        File file = fileFor(uri);
        File part = new File(dir, file.getName() + ".part");
        OutputStream out = null;
        try {
            // The directory is created on demand at the first save.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            out = new FileOutputStream(part);
            CommonUtils.copyStream(stream, out, null, 8192);
            out.close();
            // The stream is closed here so the rename sees the whole file; setting it to null
            // keeps the finally block from closing it again.
            out = null;
            if (!part.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
        } catch (IOException e) {
            // Only the partial file is removed; a file stored earlier for the Uri stays.
            part.delete();
            throw new UncheckedIOException(e);
        } finally {
            CommonUtils.closeQuietly(out);
            CommonUtils.closeQuietly(stream);
        }
    }

    private File fileFor(Uri uri) {
        // Uris whose strings are equal share one file.
        return new File(dir, CommonUtils.md5(uri.toString()));
    }

    public static final class Builder {
        private CacheConfig config;

        public final Builder setConfig(CacheConfig config) {
            this.config = config;
            return this;
        }

        /**
         * Files go to the "files" folder of the configured directory.
         */
        public final FileCache build() {
            // setConfig must come first, because build reads the directory from the config.
            return new FileCache(new File(config.getCacheDir(), "files"));
        }
    }
}
