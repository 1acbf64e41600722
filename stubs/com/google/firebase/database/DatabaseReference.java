// Stand-in for Firebase Realtime Database (com.google.firebase.database): a path into the stand-in
// FirebaseDatabase's in-memory tree. child("a/b") goes two levels down; child("") stays here.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Firebase, setValue and removeValue return no Task here; they change the shared in-memory
 * tree at once.
 */
public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                childPath.add(key);
            }
        }
        return new DatabaseReference(database, childPath);
    }

    public void setValue(Object value) {
        database.write(path, value);
    }

    public void removeValue() {
        database.write(path, null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.deliver(path, database.read(path), listener, null);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener);
    }
}
