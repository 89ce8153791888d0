package com.renrelor.resource;

import com.renrelor.network.ProgressRequest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * To store resources which retrieved by request resourcex. {@link ResourceStore} decide where
 * to store the stream and how to get the store file.
 */
public interface ResourceStore<T> {

    /**
     * Get the local file from {@link ResourceStore}.
     * 
     * @param resource
     *                the {@link ResourceKey} uniquely identify the resource.
     * @return the instance retrieved from {@link ResourceStore}, null if no
     *         such a store in local.
     */
    public File getFile(ResourceKey resource);

    /**
     * Write the {@link InputStream} into {@link ResourceStore}, after the
     * method called, the stream should be consumed.
     * 
     * 
     * @param resource
     *                the {@link ResourceKey} uniquely identify the resource.
     * @param stream
     *                the stream to be write into local store.
     * @throws IOException
     *                 Disk error cause write fail.
     */
    public void save(ResourceKey resource, InputStream stream) throws IOException;

    /**
     * @param resource
     *                the {@link ResourceKey} uniquely identify the resource.
     */
    public void saveWithProgress(ResourceKey resource, InputStream stream, long totalLength, ProgressRequest callback) throws IOException;
}
