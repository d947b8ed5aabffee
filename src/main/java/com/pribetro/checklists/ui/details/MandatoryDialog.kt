/*
 * Sets up a MaterialDialog with the checklist title and the mandatory-items message; it keeps no
 * state, so one object serves every dialog.
 */
package com.pribetro.checklists.ui.details

import com.afollestad.materialdialogs.MaterialDialog
import com.pribetro.checklists.R

internal object MandatoryDialog : (MaterialDialog) -> Unit {
    override fun invoke(materialDialogBase: MaterialDialog) {
        materialDialogBase.apply {
            title(R.string.checklist_dialog_title)
            message(R.string.checklist_mandatory_dialog_message)
            // Passes an empty click lambda.
            negativeButton(click = {})
            neutralButton(R.string.dialog_ok)
        }
    }
}
