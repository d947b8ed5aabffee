package com.pribetro.checklists.ui.details.adapter_items

import com.pribetro.checklists.R
import com.pribetro.checklists.db.entity.Checklist
import com.pribetro.checklists.db.entity.ChecklistElement

/**
 * Holds the checklist together with its signature element, so both are available when binding.
 */
data class SignatureAdapterItem(
    override val checklist: Checklist,
    override val element: ChecklistElement.Signature
) : ChecklistElementAdapterItem() {
    override val layoutResId: Int = R.layout.checklist_element_signature
}
