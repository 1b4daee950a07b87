// Stand-in for the Firebase Realtime Database client's DatabaseError
// (com.google.firebase.database). The in-memory database of this stand-in has no access rules
// and no network, so it never cancels a listener and never makes one of these.
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
