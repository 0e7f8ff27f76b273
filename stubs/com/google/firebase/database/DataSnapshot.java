/*
 * Working replacement of the Realtime Database's DataSnapshot: a copy of one location's value as
 * of when it was taken.
 */
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    /** The children, in key order, or in the query's order for a query's snapshot. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot(ref.child((String) child.getKey()), child.getValue()));
            }
        }
        return children;
    }

    public DataSnapshot child(String name) {
        return new DataSnapshot(ref.child(name), value instanceof Map ? ((Map<?, ?>) value).get(name) : null);
    }

    /** The value: a String, number or Boolean, a Map for a node with children, or null. */
    public Object getValue() {
        return value;
    }

    /** A new model whose setters are given the children of the same names. */
    public <T> T getValue(Class<T> type) {
        if (!(value instanceof Map)) {
            // A plain cast with no conversion: asking for Integer where a Long is stored throws
            // ClassCastException, while the real client converts numbers.
            return type.cast(value);
        }
        try {
            T model = type.getDeclaredConstructor().newInstance();
            for (Method setter : type.getMethods()) {
                String name = setter.getName();
                if (name.length() > 3 && name.startsWith("set") && setter.getParameterCount() == 1) {
                    Object child = ((Map<?, ?>) value).get(Character.toLowerCase(name.charAt(3)) + name.substring(4));
                    if (child != null) {
                        // Only setters are filled, and only String parameters are converted; the
                        // real client's mapper also fills public fields and converts numbers.
                        setter.invoke(model, setter.getParameterTypes()[0] == String.class ? String.valueOf(child) : child);
                    }
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot map " + ref.path + " onto " + type.getName(), e);
        }
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public String getKey() {
        return ref.getKey();
    }
}
