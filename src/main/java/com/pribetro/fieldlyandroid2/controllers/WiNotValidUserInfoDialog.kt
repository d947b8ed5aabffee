/*
 * Applies a title, a message and a single OK button to a MaterialDialog it is handed as a
 * configuration function; OK finishes the runnable's activity.
 */
package com.pribetro.fieldlyandroid2.controllers

import com.afollestad.materialdialogs.MaterialDialog
import com.pribetro.fieldlyandroid2.R

class WiNotValidUserInfoDialog(private val runnable: WiNotValidUserInfoRunnable) :
    (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        with(dialog) {
            title(R.string.dialog_delete_wi_title)
            message(R.string.dialog_delete_wi_message)
            // With cancel disabled, OK is the only button offered.
            cancelable(false)
            positiveButton(R.string.dialog_ok, click = {
                runnable.activity.finish()
            })
        }
    }
}
