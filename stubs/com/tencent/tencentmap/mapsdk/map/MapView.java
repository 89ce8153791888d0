package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Tencent map v1 view: no map tiles can be had here, so it draws nothing and
 * only keeps the centre that its controller sets.
 */
public class MapView extends View {

    private final MapController controller = new MapController();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapController getController() {
        return controller;
    }

    /**
     * Null until setCenter is called; no map is drawn here, unlike Tencent's view.
     */
    public GeoPoint getMapCenter() {
        return controller.center;
    }
}
