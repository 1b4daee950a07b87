package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps client's Marker: a point on a GoogleMap with a title and snippet,
 * made by GoogleMap.addMarker.
 */
public final class Marker {

    private LatLng position;
    private String title;
    private String snippet;
    private final Runnable onRemove;

    /** Made by GoogleMap.addMarker; onRemove takes the marker off that map. */
    public Marker(MarkerOptions options, Runnable onRemove) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.onRemove = onRemove;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latLng) {
        this.position = latLng;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void remove() {
        onRemove.run();
    }
}
