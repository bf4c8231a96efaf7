// Stand-in for com.google.firebase.storage.FirebaseStorage (firebase-storage, not served here): the
// bucket is the folder on this machine named by the system property firebase.storage.dir.
package com.google.firebase.storage;

public class FirebaseStorage {

    private static final FirebaseStorage sInstance = new FirebaseStorage();

    /**
     * Works without FirebaseApp setup, unlike the real getInstance.
     */
    public static FirebaseStorage getInstance() {
        return sInstance;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
