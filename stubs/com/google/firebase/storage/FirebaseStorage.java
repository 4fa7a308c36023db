package com.google.firebase.storage;

import java.io.File;

/**
 * Stand-in for Firebase Storage (com.google.firebase:firebase-storage is not served here). The
 * bucket is a local folder, "firebase-storage" under java.io.tmpdir (the app's cache folder on a
 * device): an upload copies the file into it and a download copies it back out.
 */
public class FirebaseStorage {

    private static FirebaseStorage instance;

    private final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage(new File(System.getProperty("java.io.tmpdir"), "firebase-storage"));
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(root, "");
    }
}
