package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps client's MarkerOptions: the settings GoogleMap.addMarker builds a
 * Marker from.
 */
public final class MarkerOptions {

    private LatLng position;
    private String title;
    private String snippet;
    /**
     * Kept with no getter, unlike the Maps client's getIcon, so the icon is never read back.
     */
    private BitmapDescriptor icon;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng latLng) {
        this.position = latLng;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor iconDescriptor) {
        this.icon = iconDescriptor;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
