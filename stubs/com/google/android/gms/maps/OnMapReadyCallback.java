package com.google.android.gms.maps;

/**
 * Stand-in for the Google Maps client's OnMapReadyCallback: handed the GoogleMap by
 * MapView.getMapAsync and MapFragment.getMapAsync.
 */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
