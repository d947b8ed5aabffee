/*
 * Configures the completion confirmation dialog. Cancel dismisses it through DismissDialogLambda,
 * and Yes runs ConfirmCompletionLambda to change the activity's current work order state.
 */
package com.pribetro.fieldlyandroid2.controllers

import com.afollestad.materialdialogs.MaterialDialog
import com.pribetro.fieldlyandroid2.R

class CompletionDialogLambda(private val activity: WorkOrderDetailsActivity): (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        with(dialog) {
            title(R.string.workorder_title)
            message(R.string.dialog_completaion_confirmation_message)
            // Inside with(dialog), this is the dialog being configured, so Cancel closes the same
            // dialog.
            negativeButton(R.string.dialog_cancel, click = DismissDialogLambda(this))
            positiveButton(R.string.dialog_yes, click = ConfirmCompletionLambda(activity))
        }
    }
}
