/*
 * Carries a work item's new state as the single field of the request body.
 */
package com.pribetro.fieldlyandroid2.endpoints.requests;

public class WorkItemChangeStateRequest implements WorkOrderChangeStateBaseRequest {
    public String state;

    public WorkItemChangeStateRequest(String state) {
        this.state = state;
    }
}
