package com.tencent.tencentmap.mapsdk.a;

/**
 * Stand-in for the Tencent map search request: there is no search service here, so every
 * request fails.
 */
public class g {

    public static d a(String keyword, String region) throws h {
        throw new h("no map search service");
    }
}
