// Stand-in for the Crashlytics kit (com.crashlytics.android.Crashlytics): handed to Fabric.with at
// start; reports nothing, as no crash-reporting service can be reached here.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit<Void> {
}
