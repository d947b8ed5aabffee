/*
 * Builds the project completion prompt: Complete moves the current project to "completed", and
 * Cancel runs an empty handler, so it changes no state.
 */
package com.pribetro.fieldlyandroid2.controllers

import com.afollestad.materialdialogs.MaterialDialog
import com.pribetro.fieldlyandroid2.R

private class StopProjectDialogConfig(private val activity: ProjectDetailsActivity) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        dialog.title(R.string.project_title)
        dialog.message(R.string.project_complete_dialog_message)
        dialog.positiveButton(R.string.dialog_complete) {
            activity.changeCurrentProjectState("completed", null)
        }
        dialog.negativeButton(R.string.dialog_cancel) {

        }
    }
}
