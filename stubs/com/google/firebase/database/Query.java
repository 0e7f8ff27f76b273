/*
 * Working replacement of the Realtime Database's Query: a location, optionally ordered by one
 * child's value and kept to a range of that value (compared as strings), as the app asks for it.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    private final String orderBy, start, end;

    Query(FirebaseDatabase database, List<String> path, String orderBy, String start, String end) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.start = start;
        this.end = end;
    }

    public Query orderByChild(String name) {
        return new Query(database, path, name, start, end);
    }

    public Query startAt(String value) {
        return new Query(database, path, orderBy, value, end);
    }

    public Query endAt(String value) {
        return new Query(database, path, orderBy, start, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(listener);
    }

    /** The value here now; ordered by the child and kept to the range, where one is asked for. */
    DataSnapshot snapshot() {
        DatabaseReference ref = new DatabaseReference(database, path);
        Object value = database.read(path);
        if (orderBy == null || !(value instanceof Map)) {
            return new DataSnapshot(ref, value);
        }
        Map<?, ?> children = (Map<?, ?>) value;
        List<String> kept = new ArrayList<>();
        for (Object key : children.keySet()) {
            String at = valueAt(children.get(key));
            // A child without the ordering child is always left out; the real client keeps such
            // children, first, when no start bound is given.
            if (at != null && (start == null || at.compareTo(start) >= 0) && (end == null || at.compareTo(end) <= 0)) {
                kept.add((String) key);
            }
        }
        // A stable sort: children with the same value stay in key order.
        kept.sort(Comparator.comparing(key -> valueAt(children.get(key))));
        Map<String, Object> ordered = new LinkedHashMap<>();
        for (String key : kept) {
            ordered.put(key, children.get(key));
        }
        return new DataSnapshot(ref, ordered);
    }

    private String valueAt(Object child) {
        Object at = child instanceof Map ? ((Map<?, ?>) child).get(orderBy) : null;
        return at == null ? null : String.valueOf(at);
    }
}
