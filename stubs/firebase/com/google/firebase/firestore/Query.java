// Stand-in for Cloud Firestore's Query (see FirebaseFirestore): equality filters and ascending orders
// over one collection of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Query {
    final String collection;
    private final List<String> filterFields;
    private final List<Object> filterValues;
    private final List<String> orderFields;

    Query(String collection) {
        this(collection, new ArrayList<String>(), new ArrayList<Object>(), new ArrayList<String>());
    }

    private Query(String collection, List<String> filterFields, List<Object> filterValues, List<String> orderFields) {
        this.collection = collection;
        this.filterFields = filterFields;
        this.filterValues = filterValues;
        this.orderFields = orderFields;
    }

    /**
     * Keeps the documents whose field equals the value (numbers compare by value, 1 == 1L == 1.0).
     */
    public Query whereEqualTo(String field, Object value) {
        Query query = copy();
        query.filterFields.add(field);
        query.filterValues.add(DocumentMapper.serialize(value, 0));
        return query;
    }

    /**
     * Ascending order on the field; as in Firestore, documents without the field are left out.
     * Ties keep document id order.
     */
    public Query orderBy(String field) {
        Query query = copy();
        query.orderFields.add(field);
        return query;
    }

    /**
     * Runs the query now and returns an already completed Task holding copies of the documents.
     */
    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> documents = FirebaseFirestore.snapshot(collection);
        for (Iterator<QueryDocumentSnapshot> it = documents.iterator(); it.hasNext(); ) {
            Map<String, Object> data = it.next().data;
            boolean keep = true;
            for (int i = 0; i < filterFields.size() && keep; i++) {
                keep = data.containsKey(filterFields.get(i))
                        && compareValues(data.get(filterFields.get(i)), filterValues.get(i)) == 0;
            }
            for (int i = 0; i < orderFields.size() && keep; i++) {
                keep = data.containsKey(orderFields.get(i));
            }
            if (!keep) {
                it.remove();
            }
        }
        if (!orderFields.isEmpty()) {
            Collections.sort(documents, new Comparator<QueryDocumentSnapshot>() {
                @Override
                public int compare(QueryDocumentSnapshot a, QueryDocumentSnapshot b) {
                    for (String field : orderFields) {
                        int result = compareValues(a.data.get(field), b.data.get(field));
                        if (result != 0) {
                            return result;
                        }
                    }
                    return 0;
                }
            });
        }
        return Tasks.forResult(new QuerySnapshot(documents));
    }

    private Query copy() {
        return new Query(collection, new ArrayList<>(filterFields), new ArrayList<>(filterValues),
                new ArrayList<>(orderFields));
    }

    // Firestore's value order: null, booleans, numbers, strings, arrays, maps.
    private static int typeRank(Object value) {
        if (value == null) {
            return 0;
        } else if (value instanceof Boolean) {
            return 1;
        } else if (value instanceof Number) {
            return 2;
        } else if (value instanceof String) {
            return 3;
        } else if (value instanceof List) {
            return 4;
        }
        // Any value type this stub does not list ranks together with maps. Firestore gives
        // timestamps, bytes, references and geopoints each their own rank before arrays.
        return 5;
    }

    static int compareValues(Object a, Object b) {
        int rankA = typeRank(a);
        int rankB = typeRank(b);
        if (rankA != rankB) {
            return Integer.compare(rankA, rankB);
        }
        if (a instanceof Boolean) {
            return ((Boolean) a).compareTo((Boolean) b);
        }
        if (a instanceof Number) {
            if (a instanceof Long && b instanceof Long) {
                return ((Long) a).compareTo((Long) b);
            }
            // Double.compare sorts NaN after every other number. Firestore orders NaN before all
            // other numeric values.
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        if (a instanceof List) {
            List<?> listA = (List<?>) a;
            List<?> listB = (List<?>) b;
            for (int i = 0; i < listA.size() && i < listB.size(); i++) {
                int result = compareValues(listA.get(i), listB.get(i));
                if (result != 0) {
                    return result;
                }
            }
            return Integer.compare(listA.size(), listB.size());
        }
        // Maps: entry by entry in key order, as Firestore orders them.
        Map<?, ?> mapA = (Map<?, ?>) a;
        Map<?, ?> mapB = (Map<?, ?>) b;
        List<String> keysA = sortedKeys(mapA);
        List<String> keysB = sortedKeys(mapB);
        for (int i = 0; i < keysA.size() && i < keysB.size(); i++) {
            int result = keysA.get(i).compareTo(keysB.get(i));
            if (result == 0) {
                result = compareValues(mapA.get(keysA.get(i)), mapB.get(keysB.get(i)));
            }
            if (result != 0) {
                return result;
            }
        }
        return Integer.compare(keysA.size(), keysB.size());
    }

    private static List<String> sortedKeys(Map<?, ?> map) {
        List<String> keys = new ArrayList<>();
        for (Object key : map.keySet()) {
            keys.add((String) key);
        }
        Collections.sort(keys);
        return keys;
    }
}
