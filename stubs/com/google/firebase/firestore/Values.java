// Stand-in helper for Firebase Firestore's value handling: normalises, copies and compares field values.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Values {

    private Values() {
    }

    /**
     * Returns a deep copy of {@code value} with integers as Long and floats as Double.
     * Throws IllegalArgumentException for a type Firestore cannot store.
     */
    static Object normalise(Object value) {
        if (value == null || value instanceof Boolean || value instanceof String) {
            return value;
        }
        if (value instanceof Long || value instanceof Integer || value instanceof Short
                || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        // Dates are stored and read back as Date; Firestore reads them back as Timestamp.
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        if (value instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (!(e.getKey() instanceof String)) {
                    throw new IllegalArgumentException(
                            "Invalid data. Map keys must be strings, found: " + e.getKey());
                }
                copy.put((String) e.getKey(), normalise(e.getValue()));
            }
            return copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object item : (List<?>) value) {
                copy.add(normalise(item));
            }
            return copy;
        }
        // POJOs also end up here and throw, where Firestore maps their properties to fields.
        // Firestore's own Timestamp, GeoPoint and Blob values throw here too, though Firestore
        // stores them.
        throw new IllegalArgumentException(
                "Invalid data. Unsupported type: " + value.getClass().getName());
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> normaliseMap(Map<String, Object> data) {
        return (Map<String, Object>) normalise(data);
    }

    /** Looks up a field, following dots into nested maps; {@code found[0]} tells whether it exists. */
    static Object lookup(Map<String, Object> data, String field, boolean[] found) {
        found[0] = false;
        if (data == null || field == null) {
            return null;
        }
        Object current = data;
        for (String part : field.split("\\.", -1)) {
            if (!(current instanceof Map) || !((Map<?, ?>) current).containsKey(part)) {
                return null;
            }
            current = ((Map<?, ?>) current).get(part);
        }
        found[0] = true;
        return current;
    }

    /** Equality of normalised values; Long and Double compare by numeric value. */
    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Long && b instanceof Long) {
                return a.equals(b);
            }
            if (a instanceof Double && b instanceof Double) {
                double x = (Double) a;
                double y = (Double) b;
                return x == y || Double.compare(x, y) == 0;
            }
            long l = ((Number) (a instanceof Long ? a : b)).longValue();
            double d = ((Number) (a instanceof Long ? b : a)).doubleValue();
            return d == (double) l && (long) d == l;
        }
        if (a instanceof Map && b instanceof Map) {
            Map<?, ?> ma = (Map<?, ?>) a;
            Map<?, ?> mb = (Map<?, ?>) b;
            if (!ma.keySet().equals(mb.keySet())) {
                return false;
            }
            for (Object key : ma.keySet()) {
                if (!same(ma.get(key), mb.get(key))) {
                    return false;
                }
            }
            return true;
        }
        if (a instanceof List && b instanceof List) {
            List<?> la = (List<?>) a;
            List<?> lb = (List<?>) b;
            if (la.size() != lb.size()) {
                return false;
            }
            for (int i = 0; i < la.size(); i++) {
                if (!same(la.get(i), lb.get(i))) {
                    return false;
                }
            }
            return true;
        }
        return a == null ? b == null : a.equals(b);
    }
}
