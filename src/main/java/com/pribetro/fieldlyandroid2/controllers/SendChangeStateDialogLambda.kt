/*
 * Shows an updating dialog with only a title and a message and no buttons. cancelable(false) stops
 * a back press or an outside tap from closing it, so only a programmatic dismiss closes it.
 */
package com.pribetro.fieldlyandroid2.controllers

import com.afollestad.materialdialogs.MaterialDialog
import com.pribetro.fieldlyandroid2.R

object SendChangeStateDialogLambda: (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        with(dialog){
            title(R.string.workorder_title)
            message(R.string.dialog_updating)
            cancelable(false)
        }
    }
}
