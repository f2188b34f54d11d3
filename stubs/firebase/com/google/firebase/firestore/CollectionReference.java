// Stand-in for Cloud Firestore's CollectionReference (see FirebaseFirestore): a collection of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.Map;

public class CollectionReference extends Query {
    private static final String AUTO_ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    CollectionReference(String collection) {
        super(collection);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(collection, FirebaseFirestore.checkSegment(documentPath, "document"));
    }

    /**
     * Stores the data under a new 20-character id, as Firestore does, and returns its reference.
     */
    public Task<DocumentReference> add(Object data) {
        Map<String, Object> fields = DocumentMapper.toMap(data);
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            id.append(AUTO_ID_CHARS.charAt(RANDOM.nextInt(AUTO_ID_CHARS.length())));
        }
        FirebaseFirestore.put(collection, id.toString(), fields);
        return Tasks.forResult(new DocumentReference(collection, id.toString()));
    }
}
