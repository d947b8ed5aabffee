package com.pribetro.fieldlyandroid2.events;

/**
 * Carries no data; only its type tells receivers what happened.
 */
public class FirebaseUserAuthorizationCompleted {
    public FirebaseUserAuthorizationCompleted() {
        // A point is a point, no info needed
    }
}
