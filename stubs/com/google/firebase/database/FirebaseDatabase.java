// Stand-in for Firebase Realtime Database (com.google.firebase.database), a server that can't be
// had here: one tree of values per process, shared by every getInstance(). An inner node is a map
// of its children, a leaf holds the value set; empty nodes vanish, as on the server. Listeners hear
// each change at or under their path, and single reads their value, on the main thread after a
// network round trip (ROUND_TRIP_MS), in the order they were made.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final long ROUND_TRIP_MS = 300;

    private final Map<String, Object> root = new HashMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private static class Registration {
        final List<String> path;
        final ValueEventListener listener;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    /** A deep copy of what is stored at path: a String (or other leaf), a HashMap, or null. */
    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return copy(node);
    }

    synchronized void write(List<String> path, Object value) {
        List<Object> before = new ArrayList<>();
        for (Registration r : registrations) {
            before.add(read(r.path));
        }
        // At the root the value is ignored and the tree is cleared, unlike Firebase, which stores
        // the value there.
        if (path.isEmpty()) {
            root.clear();
        } else {
            put(root, path, 0, value);
        }
        for (int i = 0; i < registrations.size(); i++) {
            Registration r = registrations.get(i);
            Object now = read(r.path);
            if (!Objects.equals(before.get(i), now)) {
                deliver(r.path, now, r.listener, r);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void put(Map<String, Object> node, List<String> path, int at, Object value) {
        String key = path.get(at);
        if (at == path.size() - 1) {
            if (value == null) {
                node.remove(key);
            } else {
                // Kept as given, so an Integer reads back as an Integer, where Firebase returns a
                // Long.
                node.put(key, value);
            }
            return;
        }
        Object child = node.get(key);
        if (!(child instanceof Map)) {
            if (value == null) {
                return;
            }
            child = new HashMap<String, Object>();
            node.put(key, child);
        }
        put((Map<String, Object>) child, path, at + 1, value);
        if (((Map<String, Object>) child).isEmpty()) {
            node.remove(key);
        }
    }

    synchronized void addListener(List<String> path, ValueEventListener listener) {
        Registration r = new Registration(path, listener);
        registrations.add(r);
        deliver(path, read(path), listener, r);
    }

    synchronized void removeListener(List<String> path, ValueEventListener listener) {
        registrations.removeIf(r -> r.listener == listener && r.path.equals(path));
    }

    /** Delivers the value read at path, a round trip later on the main thread; only while r stays registered. */
    void deliver(List<String> path, Object value, ValueEventListener listener, Registration r) {
        main.postDelayed(() -> {
            if (r != null && !registrations.contains(r)) {
                return;
            }
            listener.onDataChange(new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), value));
        }, ROUND_TRIP_MS);
    }

    @SuppressWarnings("unchecked")
    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        HashMap<String, Object> out = new HashMap<>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
            out.put(e.getKey(), copy(e.getValue()));
        }
        return out;
    }
}
