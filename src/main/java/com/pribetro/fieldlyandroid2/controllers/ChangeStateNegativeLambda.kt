/*
 * Negative-button handler of the change-state dialog. It sends the activity's mChangeStatusToState
 * to sendChangeStateRequest with the flag set to true.
 */
package com.pribetro.fieldlyandroid2.controllers

import com.afollestad.materialdialogs.MaterialDialog
import com.pribetro.fieldlyandroid2.endpoints.requests.WorkOrderChangeStateAndSubstatusRequest
import com.pribetro.fieldlyandroid2.endpoints.requests.WorkOrderChangeStateRequest

class ChangeStateNegativeLambda(private val activity: WorkOrderDetailsActivity): (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        // A non-null substatus id selects the request type that also carries that id. Otherwise
        // the request holds only the target state and the flag.
        if (activity.mChangeStatusWithSubstatusId != null)
            activity.sendChangeStateRequest(WorkOrderChangeStateAndSubstatusRequest(activity.mChangeStatusToState,
                activity.mChangeStatusWithSubstatusId, true))
        else
            activity.sendChangeStateRequest(WorkOrderChangeStateRequest(activity.mChangeStatusToState,true))

    }
}
