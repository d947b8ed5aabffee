/*
 * Immutable pair of an operation string and an int id. The private no-argument constructor forces
 * callers to supply both.
 */
package com.pribetro.fieldlyandroid2.events;

public class ChangedWorkItemsEvent {
    private String mOperation;

    private int mId;

    private ChangedWorkItemsEvent() {}

    public ChangedWorkItemsEvent(String operation, int id) {
        mOperation = operation;
        mId = id;
    }

    public String getOperation() {
        return mOperation;
    }

    public int getId() {
        return mId;
    }
}
