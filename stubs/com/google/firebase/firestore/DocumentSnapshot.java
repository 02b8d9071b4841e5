// Stand-in for Firebase Firestore's DocumentSnapshot: a copy of one document as read.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    /** A fresh copy of the fields, or null when the document doesn't exist. */
    public Map<String, Object> getData() {
        return data == null ? null : Values.normaliseMap(data);
    }

    /** The field's value (dots reach into nested maps), or null. */
    public Object get(String field) {
        boolean[] found = new boolean[1];
        return Values.normalise(Values.lookup(data, field, found));
    }

    public String getId() {
        return id;
    }
}
