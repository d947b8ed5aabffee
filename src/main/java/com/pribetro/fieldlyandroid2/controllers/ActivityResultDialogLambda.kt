/*
 * Fills a MaterialDialog with the checklist-saved title, a message and a single OK button. Tapping
 * OK runs ActivityResultPositiveLambda, which changes the held activity's current work order
 * state.
 */
package com.pribetro.fieldlyandroid2.controllers

import com.afollestad.materialdialogs.MaterialDialog
import com.pribetro.fieldlyandroid2.R

class ActivityResultDialogLambda(private val activity: WorkOrderDetailsActivity): (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        with(dialog){
            title(R.string.checklist_dialog_title)
            message(R.string.checklist_dialog_saved_message)
            positiveButton(R.string.dialog_ok, click = ActivityResultPositiveLambda(activity))
        }
    }
}
