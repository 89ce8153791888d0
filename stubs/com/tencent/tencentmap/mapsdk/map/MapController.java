package com.tencent.tencentmap.mapsdk.map;

/**
 * Stand-in for the Tencent map v1 controller: a(point) moves the map centre to the point.
 */
public class MapController {

    a_2 center;

    public void a(a_2 point) {
        center = point;
    }
}
