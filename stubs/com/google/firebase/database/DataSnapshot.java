// Stand-in for Firebase Realtime Database (com.google.firebase.database): the value read at one
// path of the stand-in tree, with the last segment of that path as its key.
package com.google.firebase.database;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
