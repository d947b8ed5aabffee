/*
 * Builds the substatus question dialog for pausing. OK opens SubStatusesActivity through
 * PausePositiveLambda, while No pauses the work order at once through PauseNegativeLambda, with no
 * substatus.
 */
package com.pribetro.fieldlyandroid2.controllers

import com.afollestad.materialdialogs.MaterialDialog
import com.pribetro.fieldlyandroid2.R

class PauseDialogLambda(private val activity: WorkOrderDetailsActivity): (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        with(dialog){
            title(R.string.workorder_title)
            message(R.string.workorder_dialog_substatus_message)
            positiveButton(R.string.dialog_ok, click = PausePositiveLambda(activity))
            negativeButton(R.string.dialog_no, click = PauseNegativeLambda(activity))
        }
    }
}
