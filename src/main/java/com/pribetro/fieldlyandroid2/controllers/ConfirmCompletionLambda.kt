/*
 * Yes-button handler that calls changeCurrentWorkOrderState, with no arguments, on the held
 * activity.
 */
package com.pribetro.fieldlyandroid2.controllers

import com.afollestad.materialdialogs.MaterialDialog

class ConfirmCompletionLambda(private val activity: WorkOrderDetailsActivity): (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        activity.changeCurrentWorkOrderState()
    }
}
