package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Stand-in for the Google Maps client's BitmapDescriptor: a marker icon, either a bitmap or the
 * default marker in a hue. Made by BitmapDescriptorFactory; the stand-in map draws no icons.
 */
public final class BitmapDescriptor {

    final Bitmap bitmap;
    final float hue;

    BitmapDescriptor(Bitmap bitmap, float hue) {
        this.bitmap = bitmap;
        this.hue = hue;
    }
}
