package com.tencent.tencentmap.mapsdk.a;

/**
 * Stand-in for the Tencent map search SDK's request error.
 */
public class h extends Exception {

    public h(String message) {
        super(message);
    }
}
