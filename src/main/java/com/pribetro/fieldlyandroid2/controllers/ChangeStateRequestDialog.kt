package com.pribetro.fieldlyandroid2.controllers

import com.afollestad.materialdialogs.MaterialDialog
import com.pribetro.fieldlyandroid2.R

/**
 * Gives a MaterialDialog the project title and an updating message, and turns off cancelling so
 * back presses and outside taps do not dismiss it.
 */
private object ChangeStateRequestDialog : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        dialog.title(R.string.project_title)
        dialog.message(R.string.dialog_updating)
        dialog.cancelable(false)
    }
}
