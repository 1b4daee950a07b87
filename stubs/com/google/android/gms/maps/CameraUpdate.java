package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the Google Maps client's CameraUpdate: a camera move, made by CameraUpdateFactory
 * and applied by GoogleMap. It holds the new target, and the new zoom, tilt and bearing where the
 * move sets them (NaN keeps the current value).
 */
public final class CameraUpdate {

    private final LatLng target;
    private final float zoom;
    private final float tilt;
    private final float bearing;

    CameraUpdate(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    CameraPosition applyTo(CameraPosition current) {
        return new CameraPosition(
                target != null ? target : current.target,
                Float.isNaN(zoom) ? current.zoom : zoom,
                Float.isNaN(tilt) ? current.tilt : tilt,
                Float.isNaN(bearing) ? current.bearing : bearing);
    }
}
