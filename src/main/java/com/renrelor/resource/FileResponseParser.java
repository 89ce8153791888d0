/*
 * Turns an HTTP response body into a File. The manager picks a store from the entity's content
 * type, the body stream is saved under this parser's key, and the file is then read back from that
 * same store. In parseGzip the body is gunzipped first. When the connection request is a
 * ProgressRequest, the stream is wrapped so each read reports progress to it. onHeaderParsed
 * ignores the headers.
 */
package com.renrelor.resource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public final class FileResponseParser implements com.renrelor.network.parser.ResponseParser<File> {

    private ResourceKey request;
    private ResourceManager manager;

    public FileResponseParser(ResourceManager manager, ResourceKey request) {
        this.request = request;
        this.manager = manager;
    }

    /**
     * Save, then read back, so the returned File is whatever the store maps the key to;
     * FileResourceStore returns null when it has no cache or the key has no URI.
     */
    private File writeAndGetFile(ResourceStore store, InputStream stream) throws IOException {

        store.save(request, stream);

        return store.getFile(request);
    }

    private File writeAndGetFileWithProgress(ResourceStore store, InputStream stream, long totalLength, com.renrelor.network.ProgressRequest callback) throws IOException {

        store.saveWithProgress(request, stream, totalLength, callback);

        return store.getFile(request);
    }

    @Override
    public final void onHeaderParsed(Header[] headers) {
    }

    @Override
    public final File parse(HttpEntity entity, com.renrelor.network.BaseRequest<?> connRequest) throws IOException, com.renrelor.exception.ContentException, com.renrelor.exception.ResponseException {
        File newFile = null;

        // The connection request itself becomes the progress callback here, not the callback given
        // to AbstractResourceRequest.
        if (connRequest instanceof com.renrelor.network.ProgressRequest) {
            newFile = writeAndGetFileWithProgress(manager.findStore(entity), entity.getContent(), entity.getContentLength(), (com.renrelor.network.ProgressRequest) connRequest);
        } else {
            newFile = writeAndGetFile(manager.findStore(entity), entity.getContent());
        }

        // Releases any remaining entity content once the store has read the stream.
        entity.consumeContent();

        return newFile;
    }

    @Override
    public final File parseGzip(HttpEntity entity, com.renrelor.network.BaseRequest<?> connRequest) throws IOException, com.renrelor.exception.ContentException, com.renrelor.exception.ResponseException {
        File newFile = null;

        /*
         * This may cause the decode objects cann't get right progress
         * information because it can't get the right content length.
         */
        if (connRequest instanceof com.renrelor.network.ProgressRequest) {
            // getContentLength gives the compressed size, while the wrapper counts the
            // decompressed bytes it hands to the store.
            newFile = writeAndGetFileWithProgress(manager.findStore(entity), new GZIPInputStream(entity.getContent()), entity.getContentLength(), (com.renrelor.network.ProgressRequest) connRequest);
        } else {
            newFile = writeAndGetFile(manager.findStore(entity), new GZIPInputStream(entity.getContent()));
        }

        entity.consumeContent();

        return newFile;
    }
}
