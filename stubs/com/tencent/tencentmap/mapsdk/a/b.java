package com.tencent.tencentmap.mapsdk.a;

/**
 * Stand-in for the Tencent map search SDK's set-up check: the search service is not set up
 * here, so b() gives null.
 */
public class b {

    public static Object b() {
        return null;
    }
}
