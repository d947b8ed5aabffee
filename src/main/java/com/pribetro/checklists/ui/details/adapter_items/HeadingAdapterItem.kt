/*
 * Adapter item for a checklist heading, keyed by its text and shown with the heading layout.
 */
package com.pribetro.checklists.ui.details.adapter_items

import com.pribetro.checklists.R
import com.pribetro.checklists.db.entity.Checklist
import com.pribetro.checklists.db.entity.ChecklistElement

data class HeadingAdapterItem(
    override val checklist: Checklist,
    override val element: ChecklistElement.Heading
) : ChecklistElementAdapterItem() {

    /**
     * Headings with equal text share the same id.
     */
    override val id = element.settings.text

    override val layoutResId = R.layout.checklist_element_heading

}
