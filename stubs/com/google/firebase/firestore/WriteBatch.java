// Stand-in for Firebase Firestore's WriteBatch: queued sets applied atomically to the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WriteBatch {

    private static final class Write {
        final String path;
        final Map<String, Object> data;
        final SetOptions options;
        final IllegalArgumentException error;

        Write(String path, Map<String, Object> data, SetOptions options, IllegalArgumentException error) {
            this.path = path;
            this.data = data;
            this.options = options;
            this.error = error;
        }
    }

    private final FirebaseFirestore firestore;
    private final List<Write> writes = new ArrayList<>();
    private boolean committed;

    WriteBatch(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    /** Replaces the whole document. */
    public WriteBatch set(DocumentReference ref, Map<String, Object> data) {
        return add(ref, data, null);
    }

    public WriteBatch set(DocumentReference ref, Map<String, Object> data, SetOptions options) {
        if (options == null) {
            throw new NullPointerException("Provided options must not be null.");
        }
        if (data != null && options.fields != null) {
            for (String field : options.fields) {
                if (!data.containsKey(field)) {
                    throw new IllegalArgumentException("Field '" + field
                            + "' is specified in your field mask but not in your input data.");
                }
            }
        }
        return add(ref, data, options);
    }

    private synchronized WriteBatch add(DocumentReference ref, Map<String, Object> data, SetOptions options) {
        if (ref == null) {
            throw new NullPointerException("Provided DocumentReference must not be null.");
        }
        if (data == null) {
            throw new NullPointerException("Provided data must not be null.");
        }
        checkNotCommitted();
        // Copy now, as real Firestore reads the data at set() time; a bad value fails the commit.
        Map<String, Object> copy = null;
        IllegalArgumentException error = null;
        try {
            // Real Firestore throws this IllegalArgumentException from set() itself, while the
            // stub holds on to it until commit().
            copy = Values.normaliseMap(data);
        } catch (IllegalArgumentException e) {
            error = e;
        }
        writes.add(new Write(ref.getPath(), copy, options, error));
        return this;
    }

    /** Applies the queued writes in order, all or none. */
    public synchronized Task<Void> commit() {
        checkNotCommitted();
        committed = true;
        synchronized (firestore.store) {
            if (firestore.failure() != null) {
                return Tasks.forException(firestore.failure());
            }
            for (Write w : writes) {
                if (w.error != null) {
                    return Tasks.forException(w.error);
                }
            }
            Map<String, Map<String, Object>> staged = new HashMap<>();
            for (Write w : writes) {
                Map<String, Object> old = staged.containsKey(w.path)
                        ? staged.get(w.path) : firestore.store.get(w.path);
                staged.put(w.path, apply(old, w));
            }
            firestore.store.putAll(staged);
        }
        // The returned task is already complete, whereas Firestore's commit task completes only
        // once the backend has acknowledged the writes.
        return Tasks.forResult(null);
    }

    private static Map<String, Object> apply(Map<String, Object> old, Write w) {
        if (w.options == null) {
            return Values.normaliseMap(w.data);
        }
        Map<String, Object> result = old == null
                ? new LinkedHashMap<>() : Values.normaliseMap(old);
        if (w.options.fields == null) {
            deepMerge(result, Values.normaliseMap(w.data));
        } else {
            for (String field : w.options.fields) {
                // Each field name is used as one top-level key here, while Firestore's mergeFields
                // reads a dotted name as a path into nested fields.
                result.put(field, Values.normalise(w.data.get(field)));
            }
        }
        return result;
    }

    /** Merges {@code from} into {@code into}; non-empty nested maps are merged key by key. */
    @SuppressWarnings("unchecked")
    private static void deepMerge(Map<String, Object> into, Map<String, Object> from) {
        for (Map.Entry<String, Object> e : from.entrySet()) {
            Object existing = into.get(e.getKey());
            Object value = e.getValue();
            if (existing instanceof Map && value instanceof Map && !((Map<?, ?>) value).isEmpty()) {
                deepMerge((Map<String, Object>) existing, (Map<String, Object>) value);
            } else {
                into.put(e.getKey(), value);
            }
        }
    }

    private void checkNotCommitted() {
        if (committed) {
            throw new IllegalStateException(
                    "A write batch can no longer be used after commit() has been called.");
        }
    }
}
