package com.pribetro.fieldlyandroid2.events;

/**
 * Carries no data; only its type tells receivers what happened.
 */
public class MobileSettingsChangedEvent {
    public MobileSettingsChangedEvent() {
        // A point is a point, no info needed
    }
}
