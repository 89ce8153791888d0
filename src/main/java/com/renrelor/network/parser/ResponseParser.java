package com.renrelor.network.parser;

import com.renrelor.exception.ContentException;
import com.renrelor.exception.ResponseException;
import com.renrelor.network.BaseRequest;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * Parse the HttpEntity into instances.
 */
public interface ResponseParser<T> {

    /**
     * Receives the response headers before the body is parsed. FileResponseParser leaves this
     * empty.
     */
    public void onHeaderParsed(Header[] headers);

    /**
     * Parse the entity into an instance.
     * 
     * @param entity
     *                entity to be parsed.
     * @param request
     *                the request initialize this response, mainly use to
     *                provide progress information.
     * @return parsed instance
     * @throws IOException
     *                 some I/O error occure.
     */
    public T parse(HttpEntity entity, BaseRequest<?> request) throws IOException, ContentException, ResponseException;

    /**
     * Used when the entity body is gzip-compressed. FileResponseParser wraps the content in a
     * GZIPInputStream before storing it.
     */
    public T parseGzip(HttpEntity entity, BaseRequest<?> request) throws IOException, ContentException, ResponseException;
}
