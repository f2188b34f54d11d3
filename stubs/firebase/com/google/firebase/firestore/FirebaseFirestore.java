// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which no registry here serves:
// an in-memory document store, static per process, with only the members the app calls.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    // collection name -> (document id -> fields). The TreeMap keeps documents in id order, the order
    // Firestore returns them in when a query has no orderBy.
    private static final Map<String, TreeMap<String, Map<String, Object>>> STORE = new HashMap<>();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(checkSegment(collectionPath, "collection"));
    }

    /**
     * There is no network here: the returned Task is already complete and nothing changes.
     */
    public Task<Void> disableNetwork() {
        return Tasks.forResult(null);
    }

    /**
     * Test helper (not in the real API): forgets every document of every collection.
     */
    public static void resetForTests() {
        synchronized (STORE) {
            STORE.clear();
        }
    }

    static String checkSegment(String segment, String what) {
        if (segment == null) {
            throw new NullPointerException("Provided " + what + " path must not be null.");
        }
        if (segment.isEmpty() || segment.contains("/")) {
            throw new IllegalArgumentException("Invalid " + what + " path '" + segment
                    + "': this stand-in knows single-segment paths only.");
        }
        return segment;
    }

    static void put(String collection, String id, Map<String, Object> fields) {
        synchronized (STORE) {
            TreeMap<String, Map<String, Object>> documents = STORE.get(collection);
            if (documents == null) {
                documents = new TreeMap<>();
                STORE.put(collection, documents);
            }
            documents.put(id, fields);
        }
    }

    static void remove(String collection, String id) {
        synchronized (STORE) {
            TreeMap<String, Map<String, Object>> documents = STORE.get(collection);
            if (documents != null) {
                documents.remove(id);
            }
        }
    }

    /**
     * Copies of the collection's documents in id order; later writes don't change them.
     */
    static List<QueryDocumentSnapshot> snapshot(String collection) {
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        synchronized (STORE) {
            TreeMap<String, Map<String, Object>> documents = STORE.get(collection);
            if (documents != null) {
                for (Map.Entry<String, Map<String, Object>> entry : documents.entrySet()) {
                    result.add(new QueryDocumentSnapshot(entry.getKey(), DocumentMapper.copyMap(entry.getValue())));
                }
            }
        }
        return result;
    }
}
