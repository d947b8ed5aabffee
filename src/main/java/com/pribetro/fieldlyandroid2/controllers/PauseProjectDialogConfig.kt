/*
 * Builds the project pause prompt: OK opens SubStatusesActivity for a result, while No pauses the
 * current project at once with a null second argument.
 */
package com.pribetro.fieldlyandroid2.controllers

import android.content.Intent
import com.afollestad.materialdialogs.MaterialDialog
import com.pribetro.fieldlyandroid2.R

private class PauseProjectDialogConfig(private val activity: ProjectDetailsActivity) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        dialog.title(R.string.project_title)
        dialog.message(R.string.workorder_dialog_substatus_message)
        dialog.positiveButton(R.string.dialog_ok) {
            val intent = Intent(activity, SubStatusesActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            // The activity's result handling receives 3017 as the request code, which tells this
            // return apart from others.
            activity.startActivityForResult(intent, 3017)
        }
        dialog.negativeButton(R.string.dialog_no) {
            activity.changeCurrentProjectState("paused", null)
        }
    }
}
