package com.pribetro.checklists.ui.details.adapter_items

import com.pribetro.checklists.R
import com.pribetro.checklists.db.entity.Checklist
import com.pribetro.checklists.db.entity.ChecklistElement

/**
 * Accepts any ChecklistElement subtype, unlike HeadingAdapterItem, and keeps the inherited id.
 */
data class MultiSelectAdapterItem(
    override val checklist: Checklist,
    override val element: ChecklistElement
) : ChecklistElementAdapterItem() {

    override val layoutResId = R.layout.checklist_element_multi_select

}
