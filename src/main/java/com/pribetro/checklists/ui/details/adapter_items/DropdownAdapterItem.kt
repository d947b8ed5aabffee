/*
 * Adapter item for a dropdown-select checklist element: it pairs the checklist with the element
 * and picks the dropdown layout.
 */
package com.pribetro.checklists.ui.details.adapter_items

import com.pribetro.checklists.R
import com.pribetro.checklists.db.entity.Checklist
import com.pribetro.checklists.db.entity.ChecklistElement

/**
 * Data-class equality compares both checklist and element.
 */
data class DropdownAdapterItem(
    override val checklist: Checklist,
    override val element: ChecklistElement.DropdownSelect
) : ChecklistElementAdapterItem() {
    override val layoutResId: Int
        get() = R.layout.checklist_element_dropdown_select
}
