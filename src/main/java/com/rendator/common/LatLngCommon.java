package com.rendator.common;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

/**
 * Turns place names into map points and map points into addresses with the device's geocoder.
 */
public class LatLngCommon {
    private final Geocoder geocoder;

    public LatLngCommon(Context context) {
        geocoder = new Geocoder(context);
    }

    /**
     * The point of the first place the name stands for, or null when none is found.
     */
    public LatLng getLocationForname(String name) {
        try {
            // The lookup may block while it asks a server; one result is asked for, the first
            // match.
            List<Address> addresses = geocoder.getFromLocationName(name, 1);
            if (addresses != null && addresses.size() > 0) {
                return new LatLng(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
            }
        } catch (IOException e) {
            // A failed lookup ends in the null return below, the same as no match.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The first address line at the point, or "" when none is found.
     */
    public String getLocationName(LatLng latLng) {
        try {
            List<Address> addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A failed lookup also gives "", so it cannot be told apart from no match.
        return "";
    }
}
