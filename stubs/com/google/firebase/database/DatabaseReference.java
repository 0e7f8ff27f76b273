/*
 * Working replacement of the Realtime Database's DatabaseReference: one location of the data
 * tree, with the children and the delete that the app uses.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, null, null);
    }

    /** The location below this one; a name may hold several levels, as in "a/b". */
    public DatabaseReference child(String name) {
        List<String> below = new ArrayList<>(path);
        // The characters of each key are not checked, while the real client rejects a path holding
        // . # $ [ or ].
        for (String key : name.split("/")) {
            if (!key.isEmpty()) below.add(key);
        }
        return new DatabaseReference(database, below);
    }

    /** Removes this node and what it holds, and tells the listeners. */
    public void removeValue() {
        database.remove(path);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }
}
