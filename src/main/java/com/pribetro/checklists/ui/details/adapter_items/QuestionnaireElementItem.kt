/*
 * Rows for questionnaire questions, keyed by question index so each question maps to one row id.
 */
package com.pribetro.checklists.ui.details.adapter_items

import com.pribetro.checklists.R
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapterItem

data class QuestionnaireElementItem(
    val question: ChecklistElementAdapterItem.QuestionnaireQuestion
) : SimpleAdapterItem<Int> {
    override val id: Int = question.index
    override val layoutResId: Int = R.layout.checklist_element_questionnaire_item
}
