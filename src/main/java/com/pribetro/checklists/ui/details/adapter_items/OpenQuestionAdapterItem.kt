/*
 * List item for an open-question checklist element, narrowing the base item's element to the
 * open-question case and supplying its layout.
 */
package com.pribetro.checklists.ui.details.adapter_items

import com.pribetro.checklists.R
import com.pribetro.checklists.db.entity.Checklist
import com.pribetro.checklists.db.entity.ChecklistElement

data class OpenQuestionAdapterItem(override val checklist: Checklist, override val element: ChecklistElement.OpenQuestion) :
    ChecklistElementAdapterItem() {

    override val layoutResId = R.layout.checklist_element_open_question
}
