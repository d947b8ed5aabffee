/*
 * State-change body for a work order with state, sub_status_id and complete_for_all; the
 * no-argument constructor leaves all three null.
 */
package com.pribetro.fieldlyandroid2.endpoints.requests;

public class WorkOrderChangeStateAndSubstatusRequest implements WorkOrderChangeStateBaseRequest{
    public String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Integer sub_status_id;
    /**
     * A boxed Boolean, so it can also be left null.
     */
    public Boolean complete_for_all;

    public WorkOrderChangeStateAndSubstatusRequest() {
    }

    public WorkOrderChangeStateAndSubstatusRequest(String state, Integer sub_status_id, Boolean complete_for_all) {
        this.state = state;
        this.sub_status_id = sub_status_id;
        this.complete_for_all = complete_for_all;
    }
}
