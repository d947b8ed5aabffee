/*
 * Pauses without a substatus by passing the state string "paused" and a null substatus to
 * changeCurrentWorkOrderState.
 */
package com.pribetro.fieldlyandroid2.controllers

import com.afollestad.materialdialogs.MaterialDialog

class PauseNegativeLambda(private val activity: WorkOrderDetailsActivity): (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        activity.changeCurrentWorkOrderState("paused", null)
    }
}
