/*
 * Lists the choices offered in the save sheet, each bound to its label string. The label resource
 * id doubles as the adapter item id, and every action uses one row layout.
 */
package com.pribetro.checklists.ui.details

import com.pribetro.checklists.R
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapterItem

enum class SaveAction(val labelResId: Int)
    : SimpleAdapterItem<Int> {

    BACK_TO_CHECKLIST(labelResId = R.string.checklist_back_to_checklist),
    CANCEL_AND_EXIT(labelResId = R.string.checklist_cancel_and_exit),
    EXIT(labelResId = R.string.checklist_exit),
    SAVE(labelResId = R.string.checklist_save),
    SAVE_AND_SEND(labelResId = R.string.checklist_save_and_send),
    SAVE_AS_STARTED(labelResId = R.string.save_as_started),
    SAVE_AS_FINISHED(labelResId = R.string.save_as_finished),
    SAVE_AS_FINISHED_AND_SEND(labelResId = R.string.save_as_finished_and_send),
    SEND(labelResId = R.string.checklist_send),

    ;

    /**
     * Each constant has its own label, so the ids stay distinct within the list.
     */
    override val id: Int
        get() = labelResId

    override val layoutResId: Int
        get() = R.layout.item_checklist_save
}
