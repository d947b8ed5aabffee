/*
 * Positive-button handler of the change-state dialog. It mirrors ChangeStateNegativeLambda but
 * passes false as the flag when sending the activity's target state.
 */
package com.pribetro.fieldlyandroid2.controllers

import com.afollestad.materialdialogs.MaterialDialog
import com.pribetro.fieldlyandroid2.endpoints.requests.WorkOrderChangeStateAndSubstatusRequest
import com.pribetro.fieldlyandroid2.endpoints.requests.WorkOrderChangeStateRequest

class ChangeStatePositiveLambda(private val activity: WorkOrderDetailsActivity): (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        // When a substatus id is set, the request carries the state, the substatus id and the
        // flag. When it is null, the request carries only the state and the flag.
        if (activity.mChangeStatusWithSubstatusId != null)
            activity.sendChangeStateRequest(WorkOrderChangeStateAndSubstatusRequest(activity.mChangeStatusToState,
                activity.mChangeStatusWithSubstatusId, false))
        else
            activity.sendChangeStateRequest(WorkOrderChangeStateRequest(activity.mChangeStatusToState, false))
    }
}
