// Stand-in for Cloud Firestore's QueryDocumentSnapshot (see FirebaseFirestore): a copy of one document
// taken when the query ran.
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot {
    private final String id;
    final Map<String, Object> data;

    QueryDocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    /**
     * A new instance made with the class's no-argument constructor and filled from the document, as
     * Firestore's mapper does (public fields and setX setters; numbers converted to the target type).
     */
    public <T> T toObject(Class<T> valueType) {
        return DocumentMapper.toObject(data, valueType);
    }
}
