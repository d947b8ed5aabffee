package com.pribetro.fieldlyandroid2.controllers

import com.pribetro.core.extensions.showMaterialDialog
import com.pribetro.fieldlyandroid2.R

private class WiNotValidUserInfoRunnable(private val activity: ProjectDetailsActivity,
                                         private val wiId: Int) : Runnable {
    /**
     * Runs the dialog on whatever thread executes this Runnable.
     */
    override fun run() {
        activity.showMaterialDialog {
            title(R.string.dialog_delete_wi_title)
            message(R.string.dialog_delete_wi_message)
            // The OK button is the only action, and it closes the activity.
            positiveButton(R.string.dialog_ok) {
                activity.finish()
            }
        }
    }
}
