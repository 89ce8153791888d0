/*
 * NetworkManager throws this for a non-2xx status, after discarding the body.
 */
package com.renrelor.exception;

/**
 * The server answered, but not with a response that can be parsed (such as a status other than
 * 2xx).
 */
public class ResponseException extends Exception {

    public ResponseException(String message) {
        super(message);
    }
}
