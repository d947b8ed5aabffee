package com.pribetro.checklists.ui.details.adapter_items

import com.pribetro.checklists.R
import com.pribetro.checklists.db.entity.Checklist
import com.pribetro.checklists.db.entity.ChecklistElement

/**
 * Adapter row for a questionnaire element, inflated from the questionnaire layout.
 */
data class QuestionnaireAdapterItem(
    override val checklist: Checklist,
    override val element: ChecklistElement.Questionnaire,
) : ChecklistElementAdapterItem() {
    override val layoutResId: Int
        get() = R.layout.checklist_element_questionnaire
}
