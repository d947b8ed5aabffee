package com.pribetro.fieldlyandroid2.events;

/**
 * Carries no data; only its type tells receivers what happened.
 */
public class InternetConnectionProblemEvent {
    public InternetConnectionProblemEvent() {
        // A point is a point, no info needed
    }
}
