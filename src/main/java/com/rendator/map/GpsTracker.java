/*
 * Takes a one-shot location reading when constructed. If neither the GPS nor the network provider
 * is on, it shows a dialog that opens location settings or exits the process. Otherwise it reads
 * the last known network location and, if that is null, the last known GPS location. Update
 * requests are registered and removed right after, and onLocationChanged is empty, so callbacks
 * never refresh the reading. The getters return that reading, or 0.0 when none was found.
 */
package com.rendator.map;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;

public class GpsTracker extends Service implements LocationListener {

    private final Context context;

    boolean gpsEnabled = false;

    boolean networkEnabled = false;

    Location currentLocation;

    double latitude;

    double longitude;

    /**
     * 10 meters between updates for the registrations below.
     */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

    /**
     * 1000 * 60 * 1 ms = 60000 ms, one minute between updates.
     */
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 1;

    protected LocationManager locationManager;

    public GpsTracker(Context context) {
        this.context = context;
        requestLocation();

    }

    public Location requestLocation() {
        try {
            // LOCATION_SERVICE is the Context constant inherited through Service; the lookup goes
            // through the passed context.
            locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (!gpsEnabled && !networkEnabled) {
                // No provider is on: offer to open the location settings or quit
                if (!gpsEnabled) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setTitle("Location Manager");
                    dialog.setMessage("Would you like to enable GPS?");
                    dialog.setCancelable(false);
                    // Yes opens the system location settings. The reading stays empty, so the
                    // getters return 0.0 unless requestLocation is called again.
                    dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            context.startActivity(intent);
                        }
                    });
                    dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // No terminates the whole process.
                            System.exit(0);
                        }
                    });
                    AlertDialog alert = dialog.create();
                    alert.show();
                }
            } else {
                if (networkEnabled) {
                    // Registers and then unregisters straight away; the value comes from
                    // getLastKnownLocation, which may be null.
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                    if (locationManager != null) {
                        currentLocation = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (currentLocation != null) {
                            latitude = currentLocation.getLatitude();
                            longitude = currentLocation.getLongitude();
                        }
                        locationManager.removeUpdates(this);
                    }
                }

                if (gpsEnabled) {
                    // GPS is consulted only when the network reading is null or the network
                    // provider is off.
                    if (currentLocation == null) {
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                                MIN_TIME_BW_UPDATES,
                                MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                        if (locationManager != null) {
                            // The permission check guards only the GPS read. A missing permission
                            // makes the update calls throw SecurityException, which the outer
                            // catch prints.
                            if (android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                currentLocation = locationManager
                                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                if (currentLocation != null) {
                                    latitude = currentLocation.getLatitude();
                                    longitude = currentLocation.getLongitude();
                                }
                            }
                            locationManager.removeUpdates(this);
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Every failure is printed and swallowed, and the method then returns whatever
            // currentLocation holds, possibly null.
            e.printStackTrace();
        }

        return currentLocation;
    }

    /**
     * Refreshes the cached value from currentLocation when present; with no reading it returns the
     * field default of 0.0.
     */
    public double getLongitude(){
        if(currentLocation != null){
            longitude = currentLocation.getLongitude();
        }
        return longitude;
    }

    /**
     * Same as getLongitude, for latitude.
     */
    public double getLatitude(){
        if(currentLocation != null){
            latitude = currentLocation.getLatitude();
        }
        return latitude;
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this as a service.
        return null;
    }

    /**
     * Empty, so update callbacks leave the stored reading unchanged.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }
}
