package com.pribetro.fieldlyandroid2.events;

/**
 * Carries no data; receivers react to its type alone.
 */
public class UnApproveReportEvent {
    public UnApproveReportEvent() {
        // A point is a point, no info needed
    }
}
