package com.tencent.tencentmap.mapsdk.a;

/**
 * Stand-in for the Tencent map search SDK's "not set up" error.
 */
public class e extends Exception {
}
