/*
 * Keeps this app's presence data in the Firebase Realtime Database in step with whether any
 * activity is visible. onCreate sets up crash reporting, Realm, the "Pref" preferences, Gson and
 * the database root, then attaches a flash-sale listener and an update-number listener. A count of
 * started activities calls updateOnlineStatus with 1 when the app comes to the foreground and 0
 * when it leaves. Each pass rereads the stored user JSON and grocery id, then writes per-user,
 * per-device and counter nodes. userId, groceryId, accountModel and onlineStatusRef are shared and
 * overwritten by every path, and the static CategoryAdapter2.selectedCategoryId is read here and
 * reset on each activity destroy.
 */
package com.rendator;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatDelegate;

import com.google.gson.Gson;

import io.fabric.sdk.android.Fabric;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.rendator.activity.CategoryActivity;
import com.rendator.adapter.CategoryAdapter2;
import com.rendator.model.AccountModel;

import io.realm.Realm;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class GroxrApplication extends Application implements
        Application.ActivityLifecycleCallbacks {
    /**
     * Set in onCreate, so getInstance returns null until the application object has been created.
     */
    public static GroxrApplication instance;
    /**
     * Parsed again from the "User" preference string by each method that needs the user id; a null
     * result means no stored user and gives userId 0.
     */
    private AccountModel accountModel;
    private SharedPreferences prefs;
    private Gson gson;
    /**
     * Assigned in listenForUpdates and used as the per-device key under /online_status;
     * updateOnlineStatus skips the device write while it is null.
     */
    public String deviceId;
    /**
     * The start and stop callbacks skip presence writes while this is null.
     */
    DatabaseReference rootRef = null;
    DatabaseReference flashSaleRef = null;
    DatabaseReference updateNumberRef = null;
    /**
     * Replaced whenever both a device id and a non-zero grocery id are known; otherwise the
     * previous reference stays in place and later writes still go to it.
     */
    DatabaseReference onlineStatusRef = null;


    /**
     * Zero means "not known" for both ids, and every write path below checks for it.
     */
    public int groceryId = 0;
    public int userId = 0;


    static {
        // Runs in the static initializer, so compat vector loading is on before the first activity
        // inflates a layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any destroyed activity clears the selection, so later presence writes report category_id
        // 0 and skip the per-category counter until a category is chosen again.
        CategoryAdapter2.selectedCategoryId = 0;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    /**
     * Goes 0 to 1 when the app comes to the foreground and 1 to 0 when it goes to the background.
     */
    private int startedCount = 0;
    /**
     * Remembers whether the last stopped activity was stopping for a configuration change such as
     * rotation.
     */
    private boolean isChangingConfigurations = false;

    @Override
    public void onActivityStarted(Activity activity) {
        // Example: during a rotation, the stop leaves the count at 0 with the flag true, so no
        // offline write happens; the restart brings the count back to 1 and, with the flag still
        // true, no online write happens either.
        if (++startedCount == 1 && !isChangingConfigurations) {
            // we are foregrounded

            if (rootRef != null) {
                updateOnlineStatus(1);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Read before the decrement so that a stop caused by a configuration change is never
        // reported as going to the background.
        isChangingConfigurations = activity.isChangingConfigurations();
        if (--startedCount == 0 && !isChangingConfigurations) {
            // we are backgrounded

            if (rootRef != null) {
                // we are backgrounded, go offline
                updateOnlineStatus(0);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onCreate() {

        super.onCreate();

        Fabric.with(this, new Crashlytics());
        // Set before any listener is attached, so callbacks can reach the instance through
        // getInstance.
        instance = this;
        // Register to receive application-wide activity lifecycle calls
        registerActivityLifecycleCallbacks(this);


        // Realm must be initialized before any Realm instance is opened.
        Realm.init(this);


        // This file holds the "User" JSON and the "Grocery_id" int that every presence method
        // reads.
        prefs = this.getSharedPreferences(
                "Pref", Context.MODE_PRIVATE);

        SharedPreferences.Editor prefsEditor = prefs.edit();

        gson = new Gson();

        rootRef = FirebaseDatabase.getInstance().getReference();


        // The special .info/connected path reports, as a boolean, whether this client is connected
        // to the database.
        DatabaseReference connectedRef = FirebaseDatabase.getInstance().getReference(".info/connected");
        connectedRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                boolean connected = snapshot.getValue(Boolean.class);

            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Cancellation is only printed to standard error.
                System.err.println("Listener was cancelled");
            }
        });
        // Attaches only if a grocery id and a user id are already stored when the app starts.
        listenFlashSale();
        listenForUpdates();


    }

    public static synchronized GroxrApplication getInstance() {
        return instance;
    }

    public void listenForUpdates() {
        // Read once when the listener is attached, so every later update parses this same string
        // and does not see a user stored afterwards.
        final String userJson = prefs.getString("User", "");

        updateNumberRef = FirebaseDatabase.getInstance().getReference(
                "/update_number/update_number");

        deviceId = this.getAndroidId(this);
        updateNumberRef.addValueEventListener(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // The value at /update_number/update_number is copied into the device's status on
                // every change.
                final int updateNumber = snapshot
                        .getValue(Integer.class);

                accountModel = gson.fromJson(
                        userJson,
                        AccountModel.class);

                if (accountModel == null) {
                    userId = 0;
                } else {
                    userId = accountModel.id;
                }

                // Re-read on each update, unlike the user string above.
                groceryId = prefs.getInt("Grocery_id", 0);


                if (deviceId != null && groceryId != 0) {
                    onlineStatusRef = FirebaseDatabase.getInstance().getReference("/online_status/" + groceryId + "/" + deviceId + "/");
                }

                if (onlineStatusRef != null) {
                    //update online status
                    Map<String, Object> onlineHashMap = new HashMap<String, Object>();
                    // updateChildren merges these keys, e.g. update 7 for grocery 3 sets
                    // update_number 7, grocery_id 3, is_online 1 under /online_status/3/<device>/
                    // and leaves other keys untouched.
                    onlineHashMap.put("update_number", updateNumber);
                    onlineHashMap.put("grocery_id", groceryId);
                    onlineHashMap.put("user_id", userId);
                    onlineHashMap.put("is_online", 1);
                    onlineHashMap.put("category_id", CategoryAdapter2.selectedCategoryId);

                    onlineStatusRef.updateChildren(onlineHashMap);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }


        });
    }

    public String getAndroidId(Application application) {
        // Reads the platform's ANDROID_ID string for this device.
        return Settings.Secure.getString(application.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public void listenFlashSale() {
        final String userJson = prefs.getString("User", "");

        accountModel = gson.fromJson(userJson,
                AccountModel.class);

        if (accountModel == null) {
            userId = 0;
        } else {
            userId = accountModel.id;
        }




        groceryId = prefs.getInt("Grocery_id", 0);


        // A sale listener needs both ids, since matching below is by user id within one grocery.
        if (groceryId != 0 && userId != 0) {
            flashSaleRef = FirebaseDatabase.getInstance().getReference(
                    "/flash_sale/grocery/"
                            + groceryId);

            flashSaleRef.child("").addChildEventListener(new ChildEventListener() {
                // Only changes to an existing sale child are acted on; added, removed and moved
                // children are ignored.
                @Override
                public void onChildChanged(DataSnapshot snapshot, String previousChildName) {

                    if (snapshot.exists()) {
                        final int flashSaleId = snapshot.child("id").getValue(Integer.class);

                        final String userIds = snapshot.child("user_ids").getValue(String.class);
                        //User in flash sale

                        try {
                            // user_ids is a comma-separated list matched as strings: "4,12,30"
                            // with userId 12 splits to "4","12","30" and matches, but "4, 12"
                            // gives " 12" and does not.
                            if (userIds != null && userIds.length() > 0 && Arrays.<String>asList(userIds.split(",")).contains("" + userId)) {
                                // The detail is shown only while the static
                                // CategoryActivity.activity is set.
                                if (CategoryActivity.activity != null) {

                                    CategoryActivity.showDetailFragment(flashSaleId);
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }

                @Override
                public void onChildRemoved(DataSnapshot snapshot) {

                }

                @Override
                public void onCancelled(DatabaseError error) {

                }

                @Override
                public void onChildMoved(DataSnapshot snapshot, String previousChildName) {

                }


                @Override
                public void onChildAdded(DataSnapshot snapshot, String previousChildName) {

                }
            });


        }
    }

    /**
     * A status of 1 marks the user online and any other value marks them offline; the user node,
     * the device node and the counters are each guarded separately.
     */
    public void updateOnlineStatus(final int status) {
        final String userJson = prefs.getString("User", "");

        accountModel = gson.fromJson(userJson,
                AccountModel.class);

        if (accountModel == null) {
            userId = 0;
        } else {
            userId = accountModel.id;
        }




        groceryId = prefs.getInt("Grocery_id", 0);


        // The per-user flag and the per-category counter both need a stored user as well as a
        // grocery.
        if (rootRef != null && groceryId != 0 && userId != 0) {
            final Map<String, Object> onlineHashMap = new HashMap<String, Object>();


            if (CategoryAdapter2.selectedCategoryId > 0) {
                final DatabaseReference categoryRef = FirebaseDatabase.getInstance().getReference(
                        "/category/grocery/" + groceryId
                                + "/category/" + CategoryAdapter2.selectedCategoryId);

                // onChildAdded fires once for each existing child; when "number_user" arrives the
                // listener removes itself, so this works as a one-time read followed by a single
                // write.
                categoryRef.addChildEventListener(new ChildEventListener() {

                    @Override
                    public void onChildChanged(DataSnapshot snapshot, String previousChildName) {

                    }

                    @Override
                    public void onChildRemoved(DataSnapshot snapshot) {

                    }

                    @Override
                    public void onCancelled(DatabaseError error) {

                    }

                    @Override
                    public void onChildMoved(DataSnapshot snapshot, String previousChildName) {

                    }

                    @Override
                    public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
                        //When user connected, and mark online
                        if (snapshot.exists() && "number_user".equals(snapshot.getKey())) {
                            categoryRef.removeEventListener(this);
                            // The new value is worked out from this read and written with
                            // updateChildren, not inside a transaction like number_online below.
                            final int number = snapshot.getValue(Integer.class);

                            if (status == 1) {
                                Map<String, Object> hashMap = new HashMap<String, Object>();
                                hashMap.put("number_user", (number + 1));
                                categoryRef.updateChildren(hashMap);
                            } else {
                                // An offline call never takes the count below zero: at 0, nothing
                                // is written.
                                if (number > 0) {
                                    Map<String, Object> hashMap = new HashMap<String, Object>();
                                    hashMap.put("number_user", (number - 1));
                                    categoryRef.updateChildren(hashMap);
                                }
                            }
                        }
                    }

                });
            }


            if (status == 1) {

                onlineHashMap.put("is_online", 1);

                // Writes is_online 1 to /grocery/<groceryId>/users/<userId>.
                rootRef
                        .child("grocery")
                        .child(groceryId + "")
                        .child("users")
                        .child(userId + "").updateChildren(onlineHashMap);
            } else {
                onlineHashMap.put("is_online", 0);

                rootRef
                        .child("grocery")
                        .child(groceryId + "")
                        .child("users")
                        .child(userId + "").updateChildren(onlineHashMap);

            }

        }

        // The device record needs only a grocery and a device id, so user_id may be written as 0
        // when no user is stored.
        if (deviceId != null && groceryId != 0) {
            //update online status
            Map<String, Object> onlineHashMap = new HashMap<String, Object>();

            groceryId = prefs.getInt("Grocery_id", 0);

            // Rebuilt on every call so the device path follows the grocery id that is currently
            // stored.
            onlineStatusRef = FirebaseDatabase.getInstance().getReference("/online_status/" + groceryId + "/" + deviceId + "/");

            if (status == 1) {
                onlineHashMap.put("grocery_id", groceryId);
                onlineHashMap.put("user_id", userId);
                onlineHashMap.put("is_online", 1);
                onlineHashMap.put("category_id", CategoryAdapter2.selectedCategoryId);

                onlineStatusRef.updateChildren(onlineHashMap);
            } else {
                onlineHashMap.put("grocery_id", groceryId);
                onlineHashMap.put("user_id", userId);
                onlineHashMap.put("is_online", 0);
                onlineHashMap.put("category_id", CategoryAdapter2.selectedCategoryId);

                onlineStatusRef.updateChildren(onlineHashMap);
            }
        }

        if (rootRef != null && groceryId != 0) {
            final DatabaseReference onlineRef = FirebaseDatabase
                    .getInstance().getReference(
                            "/online/grocery/" + groceryId);

            // Reads the whole database root once and, if it lacks the online path for
            // CategoryActivity.groceryId, sets number_online to 1 under this grocery's online
            // node.
            rootRef.addListenerForSingleValueEvent(new ValueEventListener() {

                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    if (!snapshot.hasChild("/online/grocery/" + CategoryActivity.groceryId)) {

                        Map<String, Object> hashMap = new HashMap<String, Object>();
                        hashMap.put("number_online", 1);
                        onlineRef.updateChildren(hashMap);
                    }
                }

                @Override
                public void onCancelled(DatabaseError error) {

                }


            });

            // Same one-time pattern as the category counter: on seeing "number_online" the
            // listener detaches and starts a transaction.
            onlineRef.addChildEventListener(new ChildEventListener() {

                @Override
                public void onChildChanged(DataSnapshot snapshot, String previousChildName) {

                }

                @Override
                public void onChildRemoved(DataSnapshot snapshot) {

                }

                @Override
                public void onCancelled(DatabaseError error) {

                }

                @Override
                public void onChildMoved(DataSnapshot snapshot, String previousChildName) {

                }

                @Override
                public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
                    //When user connected, and mark online
                    if (snapshot.exists() && "number_online".equals(snapshot.getKey())) {
                        onlineRef.removeEventListener(this);
                        onlineRef.child("number_online").runTransaction(new Transaction.Handler() {
                            @Override
                            public Transaction.Result doTransaction(MutableData currentData) {
                                // A null value is returned unchanged; otherwise 1 adds one and any
                                // other status takes off one only while the value is positive,
                                // e.g. 3 becomes 2 and 0 stays 0. If the server value differs, the
                                // database retries this handler.
                                Integer number = currentData.getValue(Integer.class);
                                if (number == null) {
                                    return Transaction.success(currentData);
                                }
                                if (status == 1) {
                                    currentData.setValue(number + 1);
                                } else if (number > 0) {
                                    currentData.setValue(number - 1);
                                }
                                return Transaction.success(currentData);
                            }

                            @Override
                            public void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData) {

                            }
                        });
                    }
                }

            });
        }
    }
}
