/*
 * Positive-click handler that calls changeCurrentWorkOrderState, with no arguments, on the held
 * activity.
 */
package com.pribetro.fieldlyandroid2.controllers

import com.afollestad.materialdialogs.MaterialDialog

class ActivityResultPositiveLambda(private val activity: WorkOrderDetailsActivity): (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        activity.changeCurrentWorkOrderState()
    }
}
