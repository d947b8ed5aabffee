/*
 * Configures a MaterialDialog with the checklist title, the offline save message and a single OK
 * button, and can be passed wherever a dialog setup function is expected.
 */
package com.pribetro.checklists.ui.details

import com.afollestad.materialdialogs.MaterialDialog
import com.pribetro.checklists.R

internal object SaveChecklistDialogConfig : (MaterialDialog) -> Unit {
    override fun invoke(materialDialog: MaterialDialog) {
        materialDialog.title(res = R.string.checklist_dialog_title)
        materialDialog.message(R.string.checklist_offline_save_dialog_message)
        materialDialog.neutralButton(res = R.string.dialog_ok)
    }
}
