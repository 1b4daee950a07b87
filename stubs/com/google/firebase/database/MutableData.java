// Stand-in for the Firebase Realtime Database client's MutableData (com.google.firebase.database):
// a path's value as a transaction handler reads and changes it.
package com.google.firebase.database;

public class MutableData {

    Object value;

    MutableData(Object value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> valueType) {
        return new DataSnapshot(null, value).getValue(valueType);
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
