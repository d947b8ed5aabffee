/*
 * Singleton that shows the checklist-saved message with an OK button. Because OK runs
 * EventPositiveLambda instead of calling an activity, this needs no activity reference.
 */
package com.pribetro.fieldlyandroid2.controllers

import com.afollestad.materialdialogs.MaterialDialog
import com.pribetro.fieldlyandroid2.R

object EventDialogLambda: (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        with(dialog){
            title(R.string.checklist_dialog_title)
            message(R.string.checklist_dialog_saved_message)
            positiveButton(R.string.dialog_ok, click = EventPositiveLambda)
        }
    }
}
