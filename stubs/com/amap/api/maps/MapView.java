// Stand-in for AMap's MapView (com.amap.api.maps, 3D map SDK): the native renderer can't be had here,
// so this is a plain FrameLayout that shows the markers and the info window of its AMap as views.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private AMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFF2EFE9);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (map != null) {
            map.place();
        }
    }

    // Touches that no marker or info window took are touches on the map.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map != null) {
            map.touch(event);
        }
        return true;
    }
}
