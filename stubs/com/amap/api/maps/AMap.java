// Stand-in for AMap's map controller (com.amap.api.maps.AMap, 3D map SDK): keeps the markers, the camera
// and the listeners; MapView shows the markers (Web Mercator projection of the camera) as clickable views.
package com.amap.api.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class AMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapView view;
    private final Map<Marker, ImageView> markers = new LinkedHashMap<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private OnMarkerClickListener markerClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapTouchListener mapTouchListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoMarker;
    private View infoWindow;

    AMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(this, options);
        ImageView iv = new ImageView(view.getContext());
        if (options.getIcon() != null) {
            options.getIcon().applyTo(iv);
        } else {
            iv.setImageResource(android.R.drawable.ic_dialog_map);
        }
        iv.setContentDescription(options.getTitle());
        iv.setVisibility(options.isVisible() ? View.VISIBLE : View.GONE);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    marker.showInfoWindow();
                }
            }
        });
        markers.put(marker, iv);
        view.addView(iv, wrap());
        return marker;
    }

    public void clear() {
        for (Marker m : new ArrayList<>(markers.keySet())) {
            m.remove();
        }
    }

    /**
     * Does nothing here, unlike AMap, where this clears the map's cached data.
     */
    public void removecache() {
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition c = update.fn.apply(camera, view.getWidth(), view.getHeight());
        camera = new CameraPosition(c.target, Math.max(3f, Math.min(20f, c.zoom)), c.tilt, c.bearing);
        view.requestLayout();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(camera);
                    cameraChangeListener.onCameraChangeFinish(camera);
                }
            }
        });
    }

    /**
     * Jumps straight to the new camera with no animation, unlike AMap, which animates the move and
     * reports camera changes as it goes.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    // The location layer is not drawn: the app reads the location from AMapLocationClient.
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener l) {
        markerClickListener = l;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener l) {
        cameraChangeListener = l;
    }

    public void setOnMapTouchListener(OnMapTouchListener l) {
        mapTouchListener = l;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    // Used by Marker.
    public void showInfoWindow(Marker marker) {
        if (!markers.containsKey(marker)) {
            return;
        }
        View v = null;
        if (infoWindowAdapter != null) {
            v = infoWindowAdapter.getInfoWindow(marker);
            if (v == null) {
                v = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (v == null && marker.getTitle() != null) {
            TextView t = new TextView(view.getContext());
            t.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
            t.setBackgroundColor(0xFFFFFFFF);
            t.setPadding(16, 8, 16, 8);
            v = t;
        }
        if (v == null) {
            return;
        }
        if (infoMarker != null) {
            hideInfoWindow(infoMarker);
        }
        infoMarker = marker;
        infoWindow = v;
        view.addView(v, wrap());
    }

    public void hideInfoWindow(Marker marker) {
        if (marker == infoMarker) {
            view.removeView(infoWindow);
            infoMarker = null;
            infoWindow = null;
        }
    }

    public void removeMarker(Marker marker) {
        hideInfoWindow(marker);
        view.removeView(markers.remove(marker));
    }

    /**
     * Projects from target and zoom only: tilt and bearing are kept in the camera but ignored,
     * while AMap's projection accounts for a rotated or tilted map.
     */
    Point toScreenLocation(LatLng p) {
        double k = 256 * Math.pow(2, camera.zoom);
        return new Point((int) Math.round(view.getWidth() / 2.0 + (mx(p.longitude) - mx(camera.target.longitude)) * k),
                (int) Math.round(view.getHeight() / 2.0 + (my(p.latitude) - my(camera.target.latitude)) * k));
    }

    public LatLng fromScreenLocation(Point p) {
        double k = 256 * Math.pow(2, camera.zoom);
        double x = mx(camera.target.longitude) + (p.x - view.getWidth() / 2.0) / k;
        double y = my(camera.target.latitude) + (p.y - view.getHeight() / 2.0) / k;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }

    static double mx(double lng) {
        return (lng + 180) / 360;
    }

    static double my(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    private static FrameLayout.LayoutParams wrap() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    // Anchors each marker's bottom centre at its point and the info window above its marker.
    void place() {
        for (Map.Entry<Marker, ImageView> e : markers.entrySet()) {
            Point p = toScreenLocation(e.getKey().getPosition());
            View v = e.getValue();
            v.setTranslationX(p.x - v.getWidth() / 2f);
            v.setTranslationY(p.y - v.getHeight());
        }
        if (infoWindow != null) {
            Point p = toScreenLocation(infoMarker.getPosition());
            infoWindow.setTranslationX(p.x - infoWindow.getWidth() / 2f);
            infoWindow.setTranslationY(p.y - markers.get(infoMarker).getHeight() - infoWindow.getHeight());
        }
    }

    void touch(MotionEvent e) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(e);
        }
    }
}
