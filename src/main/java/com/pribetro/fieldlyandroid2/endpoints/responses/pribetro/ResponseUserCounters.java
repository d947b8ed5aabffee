/*
 * Exposes four per-user counters, each capped at MAX_COUNTER by its getter.
 */
package com.pribetro.fieldlyandroid2.endpoints.responses.pribetro;

public class ResponseUserCounters {
    /**
     * This is the cap for every getter: a count of 150 reads as 99 and 42 reads as 42, while
     * negative values are not clamped.
     */
    private final static int MAX_COUNTER = 99;
    private int field_reports;
    private int financial_reports;
    private int attachments;
    private int approvals;

    /**
     * Despite its name, this returns the financial_reports count; field reports have their own
     * getter.
     */
    public int getReportsCounter() {
        if (financial_reports > MAX_COUNTER)
            return MAX_COUNTER;
        else
            return financial_reports;
    }

    public int getDocumentsCounter() {
        if (attachments > MAX_COUNTER)
            return MAX_COUNTER;
        else
            return attachments;
    }

    public int getApprovalsCounter() {
        if (approvals > MAX_COUNTER)
            return MAX_COUNTER;
        else
            return approvals;
    }

    public int getFieldReportsCounter() {
        if (field_reports > MAX_COUNTER)
            return MAX_COUNTER;
        else
            return field_reports;
    }
}
