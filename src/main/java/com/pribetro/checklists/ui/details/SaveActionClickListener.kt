/*
 * Handles a tap on one option in the save sheet. It first dismisses the sheet's dialog, then turns
 * the SaveAction into a call on the sheet's activity, passing the sheet's checklist.
 */
package com.pribetro.checklists.ui.details

import android.view.View

internal class SaveActionClickListener(
    private val item: SaveAction,
    private val sheet: SaveChecklistViewHolderFactory
) : View.OnClickListener {
    override fun onClick(v: View) {
        sheet.dialog.dismiss()

        when (item) {
            // SAVE and SAVE_AS_FINISHED make the same call, as do SAVE_AND_SEND and
            // SAVE_AS_FINISHED_AND_SEND. Only SAVE_AS_STARTED saves with saveAsFinished false.
            SaveAction.SAVE -> sheet.activity.onSave(
                checklist = sheet.checklist,
                saveAsFinished = true,
                share = false
            )
            SaveAction.SAVE_AND_SEND -> sheet.activity.onSave(
                checklist = sheet.checklist,
                saveAsFinished = true,
                share = true
            )
            SaveAction.SAVE_AS_STARTED -> sheet.activity.onSave(
                checklist = sheet.checklist,
                saveAsFinished = false,
                share = false
            )
            SaveAction.SAVE_AS_FINISHED -> sheet.activity.onSave(
                checklist = sheet.checklist,
                saveAsFinished = true,
                share = false
            )
            SaveAction.SAVE_AS_FINISHED_AND_SEND -> sheet.activity.onSave(
                checklist = sheet.checklist,
                saveAsFinished = true,
                share = true
            )
            SaveAction.SEND -> sheet.activity.openShareActivity(
                checklistId = sheet.checklist.id
            )
            // EXIT and CANCEL_AND_EXIT share onCancelAndExit. Any other action, BACK_TO_CHECKLIST
            // included, only closes the dialog.
            SaveAction.EXIT,
            SaveAction.CANCEL_AND_EXIT -> sheet.activity.onCancelAndExit()
            else -> Unit
        }
    }
}
