/*
 * Holds what NetworkManager needs to send a request. The fields are package-private so that
 * NetworkManager reads them directly.
 */
package com.renrelor.network;

import com.renrelor.network.parser.ResponseParser;

import java.net.URI;

import org.apache.http.HttpEntity;

/**
 * What goes out: the method, the address and the body, and the parser that turns the response
 * into a T. Parsers receive it to learn about the request they parse for.
 */
public abstract class BaseRequest<T> {

    /**
     * NetworkManager sends a POST only for POST; GET, or any other value, goes out as a GET.
     */
    public static final int GET = 1;
    public static final int POST = 2;

    final int method;
    final URI uri;
    final HttpEntity entity;
    /**
     * Must be set before the request is executed, because the response is handed to it without a
     * check.
     */
    ResponseParser<T> parser;

    protected BaseRequest(int method, URI uri, HttpEntity entity) {
        this.method = method;
        this.uri = uri;
        this.entity = entity;
    }

    public final void setParser(ResponseParser<T> parser) {
        this.parser = parser;
    }
}
