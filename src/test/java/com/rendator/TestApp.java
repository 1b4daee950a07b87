package com.rendator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.gson.Gson;
import com.rendator.api.ApiClient;
import com.rendator.common.Config;
import com.rendator.model.AccountModel;
import com.rendator.request.LoginRequest;
import com.rendator.stub.GroxrServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** What the job tests share: the server stand-in and waiting for the app's replies. */
public final class TestApp {
    private TestApp() {
    }

    /** Starts the server stand-in afresh from its seed on a free port and points the app at it. */
    public static void startServer() {
        // start(0) returns the port the server bound; the trailing slash lets tests append paths
        // directly, as in SERVER_URL + "uploads/".
        Config.SERVER_URL = "http://127.0.0.1:" + GroxrServer.start(0) + "/";
    }

    /** The app's preferences ("Pref"). */
    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Pref", Context.MODE_PRIVATE);
    }

    /** Grants the location permission and gives the location service a fix at this point. */
    public static void here(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is wall-clock time, not looper time, because replies come from the server
        // over real HTTP and not from posted messages.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling first delivers any callbacks already posted, so a condition that is already
            // met returns without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The condition is checked before the deadline, so one met on the last pass still
            // passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of leaving the wait early with the condition
                // unmet.
                throw new AssertionError(e);
            }
        }
    }

    /** Stores grocery 1 (building 11) as onboarding does: the main screen needs it. */
    public static void chooseGrocery() {
        // commit() writes synchronously, so a screen built right after reads these values.
        prefs().edit()
                .putString("building", "{\"manage_grocery_building_id\":11,\"name\":\"Marina Fresh Market\",\"grocery_id\":1}")
                .putInt("Grocery_id", 1).putInt("ManageGrocery", 11).commit();
    }

    /** Signs in by phone at the server stand-in and stores the account as the login screen does. */
    public static AccountModel signIn(String phoneNumber) {
        try {
            // Only the phone number is set on the request. The result is the account exactly as
            // the server returned it.
            AccountModel account = new ApiClient().login(new LoginRequest(phoneNumber, "", 0, 0, 0)).result;
            // This is the same "Pref" file that prefs() opens. An IOException in the call fails
            // the test.
            RuntimeEnvironment.getApplication().getSharedPreferences("Pref", Context.MODE_PRIVATE).edit()
                    .putString("User", new Gson().toJson(account)).putBoolean("DataLogin", true).commit();
            return account;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
