/*
 * Handles the result of sending a checklist. A null result shows an already-sending toast, a
 * failure shows a general error toast, and a success is saved through the view model before the
 * activity moves on. The activity, the new checklist and the share flag all come from the
 * OnSaveAction it is built with.
 */
package com.pribetro.checklists.ui.details

import com.pribetro.checklists.R
import com.pribetro.checklists.db.entity.Checklist
import com.pribetro.core.api.ApiResponse
import com.pribetro.core.extensions.showToast

internal class SaveResponseHandler(private val save: OnSaveAction) : (ApiResponse<Checklist>?) -> Unit {
    override fun invoke(checklistNull: ApiResponse<Checklist>?) {
        // A null response only shows the already-sending toast; the when below does nothing for
        // it.
        if (checklistNull == null) {
            save.activity.showToast(
                save.activity.getString(
                    R.string.checklist_sending_already
                )
            )
        }
        when (checklistNull) {
            null -> Unit
            is ApiResponse.Failure -> {
                checklistNull.throwable
                save.activity.showToast(
                    save.activity.getString(
                        R.string.error_general
                    )
                )
            }
            is ApiResponse.Success -> {
                checklistNull.responseCode
                // Copies the returned checklist, passing save.newChecklist.id as the first copy
                // argument, so the saved record carries the new checklist's id.
                val checklist = checklistNull.data.copy(save.newChecklist.id)
                save.activity.viewModel.saveChecklist(checklist) {
                    // Runs when saveChecklist calls back. If share is set, the share screen opens
                    // for the same id; otherwise the activity finishes and reports true.
                    if (save.share) {
                        save.activity.openShareActivity(save.newChecklist.id)
                    } else {
                        save.activity.setResultAndFinish(true)
                    }
                }
            }
        }
    }
}
