// Stand-in for Firebase Firestore's FirebaseFirestore: one in-memory document store per process.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    /** Document path to its (normalised) fields. Also the lock for every access. */
    final TreeMap<String, Map<String, Object>> store = new TreeMap<>();

    private Exception failure;

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    /** Takes a slash path with an odd number of segments, e.g. "users" or "users/u1/notes". */
    public CollectionReference collection(String path) {
        if (path == null) {
            throw new NullPointerException("Provided collection path must not be null.");
        }
        String[] parts = path.split("/", -1);
        for (String part : parts) {
            if (part.isEmpty()) {
                throw new IllegalArgumentException("Invalid path (" + path + "). Paths must not contain // in them.");
            }
        }
        if (parts.length % 2 == 0) {
            throw new IllegalArgumentException("Invalid collection reference. Collection references must have an odd number of segments, but "
                    + path + " has " + parts.length);
        }
        return new CollectionReference(this, path);
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    /** Empties the store. */
    public Task<Void> clearPersistence() {
        synchronized (store) {
            store.clear();
        }
        return Tasks.forResult(null);
    }

    /** Test hook: while non-null, every commit() and get() fails with this exception. */
    public void setFailure(Exception e) {
        synchronized (store) {
            failure = e;
        }
    }

    /** The failure set by {@link #setFailure}; call while holding the store lock. */
    Exception failure() {
        return failure;
    }
}
