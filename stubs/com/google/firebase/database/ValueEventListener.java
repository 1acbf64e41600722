// Stand-in for Firebase Realtime Database (com.google.firebase.database): hears the value at a path.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
