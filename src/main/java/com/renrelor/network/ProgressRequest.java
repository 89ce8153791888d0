/*
 * Tracks how much of a response body has been read. A Progress is made with the expected length,
 * addBytes adds each read's count, and the getters report both numbers. readLength is a plain long
 * with no synchronization.
 */
package com.renrelor.network;

/**
 * Told how far the body of a response has been read. A NetworkRequest is one: it passes the
 * progress on to the callback set with setStatusCallback.
 */
public interface ProgressRequest {

    /**
     * Called on the thread that reads the response, after each read.
     */
    public void statusCallback(Progress progress);

    /**
     * Bytes read so far out of the total length (the Content-Length, negative when unknown).
     */
    public static final class Progress {
        private final long totalLength;
        private long readLength;

        public Progress(long totalLength) {
            this.totalLength = totalLength;
        }

        /**
         * A read that reached the end of the stream returns -1; it adds nothing.
         */
        public final void addBytes(int count) {
            // Zero and -1 leave readLength unchanged, so it never decreases: reads of 100 and 50
            // followed by a final -1 leave it at 150.
            if (count > 0) {
                readLength += count;
            }
        }

        public final long getTotalLength() {
            return totalLength;
        }

        public final long getReadLength() {
            return readLength;
        }
    }
}
