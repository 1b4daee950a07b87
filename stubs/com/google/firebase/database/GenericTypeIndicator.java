// Stand-in for the Firebase Realtime Database client's GenericTypeIndicator
// (com.google.firebase.database): subclassed anonymously to read a generic type with
// DataSnapshot.getValue(GenericTypeIndicator).
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
