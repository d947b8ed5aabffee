/*
 * Adapter item for a paragraph element, which uses the paragraph layout and its text as the item
 * id.
 */
package com.pribetro.checklists.ui.details.adapter_items

import com.pribetro.checklists.R
import com.pribetro.checklists.db.entity.Checklist
import com.pribetro.checklists.db.entity.ChecklistElement

data class ParagraphAdapterItem(
    override val checklist: Checklist,
    override val element: ChecklistElement.Paragraph
) : ChecklistElementAdapterItem() {
    override val layoutResId: Int = R.layout.checklist_element_paragraph
    /**
     * Two paragraphs with identical text get the same id.
     */
    override val id: String = element.settings.text
}
