package com.pribetro.checklists.ui.details

import android.view.View

internal class SaveActionClickListener(
    private val item: SaveAction,
    private val owner: SaveSheetItem
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Dismissed before dispatch, so the sheet closes for every option, including
        // BACK_TO_CHECKLIST, which does nothing else here.
        owner.sheet.dialog.dismiss()

        when (item) {
            // SAVE and SAVE_AS_FINISHED pass the same flags, as do SAVE_AND_SEND and
            // SAVE_AS_FINISHED_AND_SEND.
            SaveAction.SAVE -> owner.sheet.activity.onSave(
                checklist = owner.sheet.checklist,
                completed = true,
                share = false
            )
            SaveAction.SAVE_AND_SEND -> owner.sheet.activity.onSave(
                checklist = owner.sheet.checklist,
                completed = true,
                share = true
            )
            // Only this option saves with completed set to false.
            SaveAction.SAVE_AS_STARTED -> owner.sheet.activity.onSave(
                checklist = owner.sheet.checklist,
                completed = false,
                share = false
            )
            SaveAction.SAVE_AS_FINISHED -> owner.sheet.activity.onSave(
                checklist = owner.sheet.checklist,
                completed = true,
                share = false
            )
            SaveAction.SAVE_AS_FINISHED_AND_SEND -> owner.sheet.activity.onSave(
                checklist = owner.sheet.checklist,
                completed = true,
                share = true
            )
            // Shares the checklist by id without saving it again.
            SaveAction.SEND -> owner.sheet.activity.openShareActivity(
                checklistId = owner.sheet.checklist.id
            )
            SaveAction.EXIT,
            SaveAction.CANCEL_AND_EXIT -> owner.sheet.activity.onCancelAndExit()
            else -> Unit
        }
    }
}
