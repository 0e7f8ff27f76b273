/* Working replacement of the Realtime Database's ValueEventListener, as the app implements it. */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
