/*
 * Sets up a stateless MaterialDialog shown for the photo limit message; its only button is OK, and
 * it has no click action.
 */
package com.pribetro.checklists.ui.details

import com.afollestad.materialdialogs.MaterialDialog
import com.pribetro.checklists.R

internal object PhotoLimitDialogConfig : (MaterialDialog) -> Unit {
    override fun invoke(materialDialog: MaterialDialog) {
        materialDialog.apply {
            title(R.string.checklist_dialog_title)
            message(R.string.checklist_dialog_photo_hit_max_limit_message)
            positiveButton(R.string.dialog_ok)
        }
    }
}
