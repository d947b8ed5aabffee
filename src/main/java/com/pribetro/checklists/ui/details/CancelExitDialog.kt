/*
 * Sets up a MaterialDialog that asks whether to abandon the checklist, keeping the activity that
 * it may close.
 */
package com.pribetro.checklists.ui.details

import com.afollestad.materialdialogs.MaterialDialog
import com.pribetro.checklists.R

internal class CancelExitDialog(private val activity: ChecklistActivity) : (MaterialDialog) -> Unit {
    override fun invoke(materialDialogBase: MaterialDialog) {
        materialDialogBase.apply {
            title(R.string.checklist_dialog_title)
            message(R.string.checklist_mandatory_cancel_dialog_message)
            // Confirming calls setResultAndFinish(false). The negative button has no click
            // handler, so choosing it leaves the activity open.
            positiveButton(R.string.checklist_cancel_yes_cancel_btn,
                click = { activity.setResultAndFinish(false) })
            negativeButton(R.string.checklist_cancel_no_continue_btn)
        }
    }
}
