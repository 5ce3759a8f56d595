// Stand-in for AMap's CameraUpdate (com.amap.api.maps, 3D map SDK): a change of the camera that AMap applies.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Fn {
        CameraPosition apply(CameraPosition c, int width, int height);
    }

    final Fn fn;

    CameraUpdate(Fn fn) {
        this.fn = fn;
    }
}
