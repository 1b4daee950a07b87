// Stand-in for the Firebase Realtime Database client's ValueEventListener
// (com.google.firebase.database), with the members the app calls. See FirebaseDatabase.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
