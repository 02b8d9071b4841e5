// Stand-in for Firebase Firestore's Query: equality filters over one collection of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Query {

    final FirebaseFirestore firestore;
    final String path;
    private final List<String> fields;
    private final List<Object> values;

    Query(FirebaseFirestore firestore, String path, List<String> fields, List<Object> values) {
        this.firestore = firestore;
        this.path = path;
        this.fields = fields;
        this.values = values;
    }

    /** Keeps documents whose field equals the value. Returns a new query. */
    public Query whereEqualTo(String field, Object value) {
        // Only equality filters exist here; Firestore's Query also offers range filters, orderBy
        // and limit.
        if (field == null) {
            throw new NullPointerException("Provided field path must not be null.");
        }
        List<String> newFields = new ArrayList<>(fields);
        List<Object> newValues = new ArrayList<>(values);
        newFields.add(field);
        newValues.add(Values.normalise(value));
        return new Query(firestore, path, Collections.unmodifiableList(newFields),
                Collections.unmodifiableList(newValues));
    }

    /** The matching documents directly in this collection, in document-id order. */
    public Task<QuerySnapshot> get() {
        String prefix = path + "/";
        List<QueryDocumentSnapshot> docs = new ArrayList<>();
        synchronized (firestore.store) {
            if (firestore.failure() != null) {
                return Tasks.forException(firestore.failure());
            }
            for (Map.Entry<String, Map<String, Object>> e
                    : firestore.store.tailMap(prefix, true).entrySet()) {
                String key = e.getKey();
                if (!key.startsWith(prefix)) {
                    break;
                }
                String id = key.substring(prefix.length());
                if (id.indexOf('/') < 0 && matches(e.getValue())) {
                    docs.add(new QueryDocumentSnapshot(id, Values.normaliseMap(e.getValue())));
                }
            }
        }
        return Tasks.forResult(new QuerySnapshot(docs));
    }

    private boolean matches(Map<String, Object> data) {
        boolean[] found = new boolean[1];
        for (int i = 0; i < fields.size(); i++) {
            Object actual = Values.lookup(data, fields.get(i), found);
            if (!found[0] || !Values.same(actual, values.get(i))) {
                return false;
            }
        }
        return true;
    }
}
