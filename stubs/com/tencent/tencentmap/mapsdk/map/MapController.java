package com.tencent.tencentmap.mapsdk.map;

/**
 * Stand-in for the Tencent map v1 controller: setCenter(point) moves the map centre to the point.
 */
public class MapController {

    GeoPoint center;

    public void setCenter(GeoPoint point) {
        center = point;
    }
}
