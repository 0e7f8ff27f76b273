/*
 * Working replacement of the Firebase Realtime Database client (no registry here serves it),
 * with only the members that the app calls. It holds one data tree, read from the JSON file that
 * the system property firebase.database.file names, and writes every delete back to that file.
 * Listeners hear the current value at once, and again after every change at, above or below
 * their location.
 */
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    /** The system property that names the JSON file holding the data tree. */
    public static final String FILE_PROPERTY = "firebase.database.file";

    /** Children come in Firebase's key order: integer keys first, by value, then the others. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = asInt(a), y = asInt(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null || y != null) return x != null ? -1 : 1;
        return a.compareTo(b);
    };

    private static FirebaseDatabase instance;

    private final File file;
    private final Map<String, Object> root;
    private final List<Object[]> listeners = new ArrayList<>();

    private FirebaseDatabase(File file) {
        this.file = file;
        try {
            root = toTree(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read the database file " + file, e);
        }
    }

    /** The database of the file that the setting names now; a new file gives a new database. */
    public static synchronized FirebaseDatabase getInstance() {
        String path = System.getProperty(FILE_PROPERTY);
        if (path == null) {
            throw new IllegalStateException("set the system property " + FILE_PROPERTY);
        }
        if (instance == null || !instance.file.equals(new File(path))) {
            instance = new FirebaseDatabase(new File(path));
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** A copy of the value at path, or null where there is none. */
    Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return copy(node);
    }

    void listen(Query query, ValueEventListener listener) {
        listeners.add(new Object[] {query, listener});
        // The first value arrives at once, on the calling thread and inside addValueEventListener;
        // the real client delivers it later, on the main thread.
        listener.onDataChange(query.snapshot());
    }

    void unlisten(ValueEventListener listener) {
        // The listener is dropped from every query it was added to, whichever query
        // removeEventListener was called on; the real client drops only that query's registration.
        listeners.removeIf(entry -> entry[1] == listener);
    }

    void remove(List<String> path) {
        if (path.isEmpty()) {
            root.clear();
        } else {
            Object parent = root;
            for (String key : path.subList(0, path.size() - 1)) {
                parent = parent instanceof Map ? ((Map<?, ?>) parent).get(key) : null;
            }
            if (!(parent instanceof Map) || ((Map<?, ?>) parent).remove(path.get(path.size() - 1)) == null) {
                return;
            }
        }
        try {
            Files.write(file.toPath(), new JSONObject(root).toString(2).getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot write the database file " + file, e);
        }
        for (Object[] entry : new ArrayList<>(listeners)) {
            List<String> at = ((Query) entry[0]).path;
            // A listener at, above or below the deleted path is called again even when its query's
            // result has not changed, such as after a delete of a child outside its range; the
            // real client stays silent then.
            if (startsWith(at, path) || startsWith(path, at)) {
                ((ValueEventListener) entry[1]).onDataChange(((Query) entry[0]).snapshot());
            }
        }
    }

    private static boolean startsWith(List<String> path, List<String> prefix) {
        return path.size() >= prefix.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    private static Map<String, Object> toTree(JSONObject json) throws JSONException {
        Map<String, Object> map = new TreeMap<>(KEY_ORDER);
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, toValue(json.get(key)));
        }
        return map;
    }

    /** Firebase keeps an array as a node whose keys are the indexes. */
    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) return toTree((JSONObject) value);
        if (!(value instanceof JSONArray)) return value;
        JSONArray array = (JSONArray) value;
        Map<String, Object> map = new TreeMap<>(KEY_ORDER);
        for (int i = 0; i < array.length(); i++) {
            map.put(String.valueOf(i), toValue(array.get(i)));
        }
        return map;
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> map = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<?, ?> child : ((Map<?, ?>) node).entrySet()) {
            map.put((String) child.getKey(), copy(child.getValue()));
        }
        return map;
    }

    private static Integer asInt(String key) {
        try {
            return Integer.valueOf(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
