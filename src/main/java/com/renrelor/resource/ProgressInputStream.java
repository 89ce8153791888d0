/*
 * Decorates an InputStream so that each read adds the returned count to a Progress object sized by
 * the total length, then passes that Progress to the callback if one is set. reset rewinds the
 * wrapped stream and starts a fresh Progress. All other calls are delegated unchanged.
 */
package com.renrelor.resource;

import java.io.IOException;
import java.io.InputStream;

/**
 * Used to report the progress information to the status callback of a ProgressRequest.
 * 
 * 
 */
public final class ProgressInputStream extends InputStream {
    private InputStream stream;
    private com.renrelor.network.ProgressRequest callback;
    private com.renrelor.network.ProgressRequest.Progress progress;
    /**
     * Kept so that reset can build a replacement Progress with the same total.
     */
    private long totalLength = 0;

    public ProgressInputStream(InputStream stream, long totalLength, com.renrelor.network.ProgressRequest callback) throws IOException {
        if (stream == null) {
            // Rejecting a null stream here means the delegating methods never work on a null
            // stream.
            throw new IOException();
        }
        this.totalLength = totalLength;
        this.callback = callback;
        this.progress = new com.renrelor.network.ProgressRequest.Progress(totalLength);
        this.stream = stream;
    }

    @Override
    public final int available() throws IOException {
        return stream.available();
    }

    @Override
    public final void close() throws IOException {
        stream.close();
    }

    @Override
    public final void mark(int readlimit) {
        stream.mark(readlimit);
    }

    @Override
    public final boolean markSupported() {
        return stream.markSupported();
    }

    @Override
    public final int read() throws IOException {
        int ret = stream.read();
        progress.addBytes(1);
        if (callback != null) {
            // The callback fires on every call, so a caller reading one byte at a time gets one
            // notification per byte.
            callback.statusCallback(progress);
        }
        return ret;
    }

    @Override
    public final int read(byte[] buffer) throws IOException {
        int ret = stream.read(buffer);
        progress.addBytes(ret);
        if (callback != null) {
            callback.statusCallback(progress);
        }
        return ret;
    }

    @Override
    public final int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        int ret = stream.read(buffer, byteOffset, byteCount);
        progress.addBytes(ret);

        if (callback != null) {
            callback.statusCallback(progress);
        }
        return ret;
    }

    @Override
    public synchronized final void reset() throws IOException {
        stream.reset();
        // Replaces the Progress rather than adjusting it, so the bytes counted before reset are
        // not carried into the new object.
        progress = new com.renrelor.network.ProgressRequest.Progress(totalLength);
        if (callback != null) {
            callback.statusCallback(progress);
        }
    }

    @Override
    public final long skip(long byteCount) throws IOException {
        // Skipped bytes are not added to the progress count.
        return stream.skip(byteCount);
    }
}
