// Stand-in for Firebase Firestore's error type, handed to snapshot listeners (the in-memory store
// has no failures, so it always passes null).
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
}
