package com.google.android.gms.maps;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps client's GoogleMap. The served client needs the Google Play services
 * app to draw or call back, so this map draws no tiles: it keeps the camera position, the markers
 * and the listeners as plain values. Camera moves tell the camera-change listener the new position
 * on the main thread, as the real map does once the camera settles. A tap on the MapView goes to
 * the marker-click listener (a marker within 24dp) or the map-click listener, the point found by
 * Web Mercator projection around the camera target; a marker tap that the listener does not
 * consume centres the camera on it and shows its info window from the InfoWindowAdapter. A drag
 * pans the camera.
 */
public final class GoogleMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private static final float MARKER_TOUCH_DP = 24f;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private MapView view;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private boolean cameraChangePending;
    private boolean myLocationEnabled;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraChangeListener onCameraChangeListener;
    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private Marker infoWindowMarker;

    GoogleMap() {
    }

    void attach(MapView mapView) {
        this.view = mapView;
    }

    /**
     * This stub takes calls from any thread, unlike the Google Maps client, which throws
     * IllegalStateException off the main thread.
     */
    public void moveCamera(CameraUpdate update) {
        setCamera(update.applyTo(camera));
    }

    private void setCamera(CameraPosition position) {
        camera = position;
        if (view != null) {
            view.requestLayout();
        }
        if (!cameraChangePending) {
            cameraChangePending = true;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    cameraChangePending = false;
                    if (onCameraChangeListener != null) {
                        onCameraChangeListener.onCameraChange(camera);
                    }
                }
            });
        }
    }

    /**
     * A MarkerOptions without a position is accepted here, while the Google Maps client throws
     * IllegalArgumentException.
     */
    public Marker addMarker(MarkerOptions options) {
        final Marker[] added = new Marker[1];
        added[0] = new Marker(options, new Runnable() {
            @Override
            public void run() {
                markers.remove(added[0]);
                if (infoWindowMarker == added[0]) {
                    hideInfoWindow();
                }
            }
        });
        markers.add(added[0]);
        return added[0];
    }

    public void clear() {
        markers.clear();
        hideInfoWindow();
    }

    /**
     * This stub only stores the flag; the Google Maps client throws SecurityException when no
     * location permission is granted.
     */
    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.onCameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    /** A drag by (dx, dy) pixels on the MapView: the map follows the finger. */
    void onDrag(float dx, float dy) {
        setCamera(new CameraPosition(fromScreen(centreX() - dx, centreY() - dy), camera.zoom, camera.tilt, camera.bearing));
    }

    /** A tap at (x, y) in the MapView's pixels. */
    void onTap(float x, float y) {
        float touch = MARKER_TOUCH_DP * view.getResources().getDisplayMetrics().density;
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            PointF point = toScreen(marker.getPosition());
            if (Math.hypot(x - point.x, y - (point.y - touch)) <= touch) {
                if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
                    setCamera(new CameraPosition(marker.getPosition(), camera.zoom, camera.tilt, camera.bearing));
                    showInfoWindow(marker);
                }
                return;
            }
        }
        hideInfoWindow();
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    private void showInfoWindow(Marker marker) {
        View window = infoWindowAdapter != null ? infoWindowAdapter.getInfoWindow(marker) : null;
        if (window == null) {
            View contents = infoWindowAdapter != null ? infoWindowAdapter.getInfoContents(marker) : null;
            if (contents == null) {
                if (TextUtils.isEmpty(marker.getTitle())) {
                    return;
                }
                TextView text = new TextView(view.getContext());
                text.setText(TextUtils.isEmpty(marker.getSnippet())
                        ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
                contents = text;
            }
            FrameLayout frame = new FrameLayout(view.getContext());
            frame.setBackgroundColor(Color.WHITE);
            frame.addView(contents);
            window = frame;
        }
        infoWindowMarker = marker;
        view.showInfoWindow(window);
    }

    private void hideInfoWindow() {
        infoWindowMarker = null;
        if (view != null) {
            view.showInfoWindow(null);
        }
    }

    /** Where the shown info window's bottom centre goes: above its marker. */
    PointF infoWindowAnchor() {
        PointF point = toScreen(infoWindowMarker.getPosition());
        point.y -= 2 * MARKER_TOUCH_DP * view.getResources().getDisplayMetrics().density;
        return point;
    }

    private double worldSize() {
        return 256.0 * view.getResources().getDisplayMetrics().density * Math.pow(2, camera.zoom);
    }

    private double worldX(LatLng latLng) {
        return (latLng.longitude + 180.0) / 360.0 * worldSize();
    }

    private double worldY(LatLng latLng) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latLng.latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize();
    }

    private float centreX() {
        return paddingLeft + (view.getWidth() - paddingLeft - paddingRight) / 2f;
    }

    private float centreY() {
        return paddingTop + (view.getHeight() - paddingTop - paddingBottom) / 2f;
    }

    /**
     * Tilt and bearing are ignored here, so with either one non-zero the points differ from where
     * the Google Maps client draws them.
     */
    private PointF toScreen(LatLng latLng) {
        return new PointF((float) (centreX() + worldX(latLng) - worldX(camera.target)),
                (float) (centreY() + worldY(latLng) - worldY(camera.target)));
    }

    private LatLng fromScreen(float x, float y) {
        double size = worldSize();
        double wx = worldX(camera.target) + x - centreX();
        double wy = worldY(camera.target) + y - centreY();
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / size))));
        return new LatLng(latitude, wx / size * 360.0 - 180.0);
    }
}
