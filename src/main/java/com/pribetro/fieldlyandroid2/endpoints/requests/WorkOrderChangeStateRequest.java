/*
 * State-change body for a work order with state and complete_for_all but no sub-status; the
 * no-argument constructor leaves both null.
 */
package com.pribetro.fieldlyandroid2.endpoints.requests;

public class WorkOrderChangeStateRequest implements WorkOrderChangeStateBaseRequest {
    public String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Boolean complete_for_all;

    public WorkOrderChangeStateRequest() {
    }

    public WorkOrderChangeStateRequest(String state, Boolean complete_for_all) {
        this.state = state;
        this.complete_for_all = complete_for_all;
    }
}
