// Stand-in for Firebase Firestore's SetOptions: merge behaviour for set().
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class SetOptions {

    /** Null means merge every given field; otherwise only these top-level fields. */
    final List<String> fields;

    private SetOptions(List<String> fields) {
        this.fields = fields;
    }

    public static SetOptions merge() {
        return new SetOptions(null);
    }

    public static SetOptions mergeFields(String... fields) {
        return mergeFields(Arrays.asList(fields));
    }

    public static SetOptions mergeFields(List<String> fields) {
        for (String f : fields) {
            if (f == null) {
                throw new NullPointerException("Provided field path must not be null.");
            }
        }
        return new SetOptions(Collections.unmodifiableList(new ArrayList<>(fields)));
    }
}
