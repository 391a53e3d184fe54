package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database: receives a query's result, or why it failed.
 */
public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
