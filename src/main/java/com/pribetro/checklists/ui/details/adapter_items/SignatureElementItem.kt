/*
 * A single signature slot inside a signature element, keyed by label position, with its label and
 * answer read live from the parent.
 */
package com.pribetro.checklists.ui.details.adapter_items

import com.pribetro.checklists.R
import com.pribetro.checklists.db.entity.AnswerEntry
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapterItem

data class SignatureElementItem(
    val signatureElement: SignatureAdapterItem,
    val index: Int
) : SimpleAdapterItem<Int> {
    override val id: Int = index
    override val layoutResId: Int = R.layout.checklist_element_signature_item
    val label: String get() = signatureElement.element.settings.labels[index]

    /**
     * Takes this label's entries and keeps the group with the latest createdAt. Within that group
     * the last entry in history order wins. Example: two entries with the same latest time give
     * the second one. No entries gives null.
     */
    val answerEntry: AnswerEntry?
        get() = signatureElement.element
            .answersHistory
            .filter { it.label == index }
            .groupBy { it.createdAt }
            .maxByOrNull { it.key }
            ?.value
            ?.last()
}
