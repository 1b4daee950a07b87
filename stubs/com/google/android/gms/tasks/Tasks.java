// Stand-in for Google Play services' Tasks (com.google.android.gms.tasks): completed tasks, which the
// other stand-ins (sign-in, database writes, topics) hand back.
package com.google.android.gms.tasks;

import android.app.Activity;

public final class Tasks {

    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        // The result is dropped, unlike Play services, whose task returns it from getResult.
        return new CompletedTask<>(null);
    }

    public static <TResult> Task<TResult> forException(Exception exception) {
        return new CompletedTask<>(exception);
    }

    private static final class CompletedTask<TResult> extends Task<TResult> {
        private final Exception exception;

        CompletedTask(Exception exception) {
            this.exception = exception;
        }

        @Override
        public boolean isSuccessful() {
            return exception == null;
        }

        @Override
        public Exception getException() {
            return exception;
        }

        @Override
        public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
            // The activity is ignored, unlike Play services, which removes the listener when the
            // activity stops.
            TaskExecutors.MAIN_THREAD.execute(() -> listener.onComplete(this));
            return this;
        }
    }
}
