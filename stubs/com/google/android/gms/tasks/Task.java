// Stand-in for Google Play services' Task (com.google.android.gms.tasks), with the members the app
// calls. The stand-ins' tasks are complete when handed out (see Tasks); listeners run on the main thread.
package com.google.android.gms.tasks;

import android.app.Activity;

public abstract class Task<TResult> {

    public abstract boolean isSuccessful();

    public abstract Exception getException();

    public abstract Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener);
}
