/*
 * IOException subtype that only passes its detail message to its parent.
 */
package com.gardalix.barter.http.core;

import java.io.IOException;

public class Base64DataException extends IOException {

    public Base64DataException(String detailMessage) {
        super(detailMessage);
    }
}
