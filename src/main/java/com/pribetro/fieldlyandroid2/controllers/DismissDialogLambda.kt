/*
 * Click handler that dismisses the dialog given at construction rather than the one passed to
 * invoke.
 */
package com.pribetro.fieldlyandroid2.controllers

import com.afollestad.materialdialogs.MaterialDialog

class DismissDialogLambda(private val dialog: MaterialDialog): (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        this.dialog.dismiss()
    }
}
