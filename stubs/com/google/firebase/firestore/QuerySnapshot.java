// Stand-in for Firebase Firestore's QuerySnapshot: the documents a query returned.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {

    private final List<QueryDocumentSnapshot> docs;

    QuerySnapshot(List<QueryDocumentSnapshot> docs) {
        this.docs = Collections.unmodifiableList(new ArrayList<>(docs));
    }

    public List<DocumentSnapshot> getDocuments() {
        return Collections.unmodifiableList(new ArrayList<>(docs));
    }

    public int size() {
        return docs.size();
    }

    public boolean isEmpty() {
        return docs.isEmpty();
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return docs.iterator();
    }
}
