package com.tencent.tencentmap.mapsdk.a;

/**
 * Stand-in for a Tencent map search result, under its obfuscated name; the stand-in search never
 * gives one.
 */
public class d {
}
