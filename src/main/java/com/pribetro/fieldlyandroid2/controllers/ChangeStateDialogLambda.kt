/*
 * Builds the complete-work-order dialog with two choices. The positive button sends the state
 * change through ChangeStatePositiveLambda and the negative one through ChangeStateNegativeLambda;
 * the two differ only in the boolean flag they pass.
 */
package com.pribetro.fieldlyandroid2.controllers

import com.afollestad.materialdialogs.MaterialDialog
import com.pribetro.fieldlyandroid2.R

class ChangeStateDialogLambda(private val activity: WorkOrderDetailsActivity): (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        with(dialog){
            title(R.string.complete_wo_dialog_title)
            message(R.string.complete_wo_dialog_message)
            positiveButton(R.string.complete_wo_dialog_btn_me, click = ChangeStatePositiveLambda(activity))
            negativeButton(R.string.complete_wo_dialog_btn_team, click = ChangeStateNegativeLambda(activity))
        }
    }
}
