/*
 * Runs when invoked after a save. With a connection it sends newChecklist through the view model
 * and handles the reply with a SaveResponseHandler built from itself; offline it just finishes the
 * activity with an OK result.
 */
package com.pribetro.checklists.ui.details

import com.pribetro.checklists.db.entity.Checklist
import com.pribetro.core.extensions.hasInternetConnection

internal class OnSaveAction(
    val activity: ChecklistActivity,
    val newChecklist: Checklist,
    val share: Boolean
) : () -> Unit {
    override fun invoke() {
        if (activity.hasInternetConnection()) {
            activity.viewModel.sendChecklist(
                checklist = newChecklist,
                onResultListener = SaveResponseHandler(this)
            )
        } else {
            activity.setResultAndFinish(isOk = true)
        }
    }
}
