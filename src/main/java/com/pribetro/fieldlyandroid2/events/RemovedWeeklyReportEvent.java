package com.pribetro.fieldlyandroid2.events;

/**
 * Carries no data; receivers react to its type alone.
 */
public class RemovedWeeklyReportEvent {
    public RemovedWeeklyReportEvent() {
        // Carries no data
    }
}
