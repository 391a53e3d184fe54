package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database (not served here): the database is a JSON tree in the
 * file that the system property "firebase.database" names, read again by every query.
 */
public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new String[0]);
    }
}
