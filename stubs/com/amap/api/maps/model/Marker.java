// Stand-in for AMap's Marker (com.amap.api.maps.model, 3D map SDK): a point on the stand-in map.
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.AMap;

public class Marker {
    private static int count;
    private final AMap map;
    private final String id = "Marker" + (++count);
    private final LatLng position;
    private final String title;
    private final String snippet;
    private Point pixel;
    private Object object;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
    }

    public String getId() {
        return id;
    }

    // A marker pinned to a screen pixel keeps its place on the screen while the map moves under it.
    public LatLng getPosition() {
        return pixel != null ? map.fromScreenLocation(pixel) : position;
    }

    public void setPositionByPixels(int x, int y) {
        pixel = new Point(x, y);
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        map.hideInfoWindow(this);
    }

    public void remove() {
        map.removeMarker(this);
    }
}
