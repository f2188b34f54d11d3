// Stand-in for Cloud Firestore's DocumentReference (see FirebaseFirestore): one document of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DocumentReference {
    private final String collection;
    private final String id;

    DocumentReference(String collection, String id) {
        this.collection = collection;
        this.id = id;
    }

    /**
     * Replaces the whole document with the data's fields (a Map or a POJO, mapped as Firestore does).
     */
    public Task<Void> set(Object data) {
        FirebaseFirestore.put(collection, id, DocumentMapper.toMap(data));
        return Tasks.forResult(null);
    }

    /**
     * Deleting a document that does not exist succeeds too.
     */
    public Task<Void> delete() {
        FirebaseFirestore.remove(collection, id);
        return Tasks.forResult(null);
    }
}
