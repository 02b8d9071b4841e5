// Stand-in for Firebase Firestore's DocumentReference: a document in the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Map;

public class DocumentReference {

    final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public CollectionReference collection(String id) {
        if (id == null) {
            throw new NullPointerException("Provided collection path must not be null.");
        }
        // Rejects any slash; Firestore accepts a relative path with an odd number of segments.
        if (id.isEmpty() || id.indexOf('/') >= 0) {
            throw new IllegalArgumentException("Invalid collection id: '" + id + "'");
        }
        return new CollectionReference(firestore, path + "/" + id);
    }

    public Task<DocumentSnapshot> get() {
        synchronized (firestore.store) {
            if (firestore.failure() != null) {
                return Tasks.forException(firestore.failure());
            }
            Map<String, Object> data = firestore.store.get(path);
            return Tasks.forResult(new DocumentSnapshot(getId(),
                    data == null ? null : Values.normaliseMap(data)));
        }
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }
}
