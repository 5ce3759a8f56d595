// Stand-in for AMap's CameraUpdateFactory (com.amap.api.maps, 3D map SDK): the camera changes the app makes.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * newLatLngBounds sets whatever zoom fits the box, with no limit, unlike AMap, which keeps the
 * camera's zoom between the map's minimum and maximum zoom levels.
 */
public class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(latLng, zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate changeLatLng(final LatLng latLng) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(latLng, c.zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(c.target, zoom, c.tilt, c.bearing));
    }

    // Centres the bounds and picks the zoom that fits them into the map less the padding (pixels).
    public static CameraUpdate newLatLngBounds(final LatLngBounds b, final int padding) {
        return new CameraUpdate((c, w, h) -> {
            LatLng t = new LatLng((b.southwest.latitude + b.northeast.latitude) / 2, (b.southwest.longitude + b.northeast.longitude) / 2);
            double dx = Math.abs(AMap.mx(b.northeast.longitude) - AMap.mx(b.southwest.longitude)) * 256;
            double dy = Math.abs(AMap.my(b.northeast.latitude) - AMap.my(b.southwest.latitude)) * 256;
            float zoom = c.zoom;
            if (w > 2 * padding && h > 2 * padding) {
                zoom = (float) (Math.log(Math.min((w - 2 * padding) / Math.max(dx, 1e-9), (h - 2 * padding) / Math.max(dy, 1e-9))) / Math.log(2));
            }
            return new CameraPosition(t, zoom, c.tilt, c.bearing);
        });
    }
}
