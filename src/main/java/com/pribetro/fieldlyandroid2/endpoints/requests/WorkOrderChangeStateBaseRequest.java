/*
 * Empty marker interface shared by the work order and work item state-change bodies.
 */
package com.pribetro.fieldlyandroid2.endpoints.requests;

public interface WorkOrderChangeStateBaseRequest {
}
