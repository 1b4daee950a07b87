// Stand-in for the Firebase Realtime Database client's Transaction (com.google.firebase.database):
// the handler FirebaseDatabase runs on a path's current value, and its result.
package com.google.firebase.database;

public class Transaction {

    public interface Handler {
        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    // The app only ever answers success, so a result carries nothing more.
    public static class Result {
    }

    /**
     * The argument is dropped, unlike the client, whose Result carries it; transact stores the
     * MutableData itself.
     */
    public static Result success(MutableData data) {
        return new Result();
    }
}
