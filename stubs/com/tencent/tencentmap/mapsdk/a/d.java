package com.tencent.tencentmap.mapsdk.a;

/**
 * Stand-in for a Tencent map search result; the stand-in search never gives one.
 */
public class d {
}
