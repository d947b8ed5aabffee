/*
 * State-change body for a work item that carries a state and a sub_status_id. Both fields are
 * public, so the getter and setter are only optional ways to reach state.
 */
package com.pribetro.fieldlyandroid2.endpoints.requests;

public class WorkItemChangeStateAndSubstatusRequest implements WorkOrderChangeStateBaseRequest{
    public String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Integer sub_status_id;

    public WorkItemChangeStateAndSubstatusRequest() {
    }

    public WorkItemChangeStateAndSubstatusRequest(String state, Integer sub_status_id) {
        this.state = state;
        this.sub_status_id = sub_status_id;
    }
}
