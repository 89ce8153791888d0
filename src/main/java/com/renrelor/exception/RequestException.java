/*
 * Wraps any failure. The cause must be non-null, since its message is read at construction.
 */
package com.renrelor.exception;

/**
 * Handed to a request's onFailure when it did not complete; the cause is the I/O, response or
 * parse error that stopped it.
 */
public class RequestException extends Exception {

    public RequestException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
