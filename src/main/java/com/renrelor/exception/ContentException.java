/*
 * NetworkManager throws this when a 2xx response has no body.
 */
package com.renrelor.exception;

/**
 * The response carries no content that a parser can read.
 */
public class ContentException extends Exception {

    public ContentException(String message) {
        super(message);
    }
}
