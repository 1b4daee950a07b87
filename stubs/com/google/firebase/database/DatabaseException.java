// Stand-in for the Firebase Realtime Database client's DatabaseException
// (com.google.firebase.database): thrown when a stored value cannot be read as the asked type.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    public DatabaseException(String message) {
        super(message);
    }
}
