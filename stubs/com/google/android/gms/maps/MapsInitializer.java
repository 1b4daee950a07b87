package com.google.android.gms.maps;

import android.content.Context;

/**
 * Stand-in for the Google Maps client's MapsInitializer. The stand-in map needs no Google Play
 * services, so there is nothing to set up and the result is always success (0).
 */
public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        return 0;
    }
}
