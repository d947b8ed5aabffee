/*
 * Wraps one questionnaire choice as a list row, tied to its question and parent element so it can
 * tell whether it is the saved answer.
 */
package com.pribetro.checklists.ui.details.adapter_items

import com.pribetro.checklists.R
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapterItem

data class QuestionnaireElementChoice(
    val choice: ChecklistElementAdapterItem.QuestionnaireQuestionChoice,
    val item: QuestionnaireElementItem,
    val element: QuestionnaireAdapterItem
) : SimpleAdapterItem<String> {
    override val id: String = choice.value
    override val layoutResId: Int = R.layout.checklist_element_multi_select_option
    /**
     * Checked only when the element's last answer for this question's index has text equal to the
     * choice value; if there is no answer, the result is false.
     */
    fun isChecked() = choice.value == element.element.getLastAnswer(item.question.index)?.answer?.text
}
