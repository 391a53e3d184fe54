package com.google.firebase.database;

import java.util.Arrays;

/**
 * Stand-in for Firebase Realtime Database: a path in the JSON tree, queried whole.
 */
public class DatabaseReference extends Query {

    DatabaseReference(String[] path) {
        super(path, null, Integer.MAX_VALUE);
    }

    /**
     * A name with slashes stays one key here, while Firebase splits it into path segments.
     */
    public DatabaseReference child(String name) {
        String[] childPath = Arrays.copyOf(path, path.length + 1);
        childPath[path.length] = name;
        return new DatabaseReference(childPath);
    }
}
