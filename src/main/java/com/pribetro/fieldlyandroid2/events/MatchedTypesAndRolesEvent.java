package com.pribetro.fieldlyandroid2.events;

/**
 * Carries no data; receivers react to its type alone.
 */
public class MatchedTypesAndRolesEvent {
    public MatchedTypesAndRolesEvent() {
        // A point is a point, no info needed
    }
}
