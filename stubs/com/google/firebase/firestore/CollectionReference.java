// Stand-in for Firebase Firestore's CollectionReference: a collection in the in-memory store.
package com.google.firebase.firestore;

import java.util.Collections;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path, Collections.emptyList(), Collections.emptyList());
    }

    public DocumentReference document(String id) {
        if (id == null) {
            throw new NullPointerException("Provided document path must not be null.");
        }
        // Rejects any slash; Firestore accepts a relative path with an odd number of segments.
        if (id.isEmpty() || id.indexOf('/') >= 0) {
            throw new IllegalArgumentException("Invalid document id: '" + id + "'");
        }
        return new DocumentReference(firestore, path + "/" + id);
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }
}
