package com.pribetro.fieldlyandroid2.events;

/**
 * Carries no data; only its type tells receivers what happened.
 */
public class ReportEditCompletedEvent {
    public ReportEditCompletedEvent() {
        // It has no data
    }
}
