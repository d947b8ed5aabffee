/*
 * Exposes seven counters for one work item, each read through a getter that caps it at
 * MAX_COUNTER. Nothing here sets the fields, so they stay 0 unless deserialization fills them.
 */
package com.pribetro.fieldlyandroid2.endpoints.responses.pribetro;

public class ResponseWorkItemCounters {
    /**
     * This cap is shared by every getter: 250 comments read as 99 and 7 read as 7, and values at
     * or below the cap, including negatives, are returned unchanged.
     */
    private final static int MAX_COUNTER = 99;

    private int comments;
    private int attachments;
    private int checklist_answers;
    private int field_reports;
    private int financial_reports;
    private int work_items;
    private int people;

    /**
     * Reads financial_reports, not field_reports, which getFieldReportsCounter covers.
     */
    public int getReportsCounter() {
        if (financial_reports > MAX_COUNTER)
            return MAX_COUNTER;
        else
            return financial_reports;
    }
    public int getPeopleCounter() {
        if (people > MAX_COUNTER)
            return MAX_COUNTER;
        else
            return people;
    }
    public int getDocumentsCounter() {
        if (attachments > MAX_COUNTER)
            return MAX_COUNTER;
        else
            return attachments;
    }
    public int getComentsCounter() {
        if (comments > MAX_COUNTER)
            return MAX_COUNTER;
        else
            return comments;
    }

    public int getFieldReportsCounter() {
        if (field_reports > MAX_COUNTER)
            return MAX_COUNTER;
        else
            return field_reports;
    }

    public int getChecklistAnswersCounter() {
        if (checklist_answers > MAX_COUNTER)
            return MAX_COUNTER;
        else
            return checklist_answers;
    }

    public int getWorkItemsCounter() {
        if (work_items > MAX_COUNTER)
            return MAX_COUNTER;
        else
            return work_items;
    }
}
