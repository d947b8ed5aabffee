package com.pribetro.checklists.ui.details.adapter_items

import com.pribetro.checklists.R
import com.pribetro.checklists.db.entity.Checklist
import com.pribetro.checklists.db.entity.ChecklistElement

/**
 * Defines an adapter item for url type
 *
 * @property checklist parent checklist
 * @property element corresponding [ChecklistElement]
 *
 * @property layoutResId layout resource id
 */
data class UrlAdapterItem(
    override val checklist: Checklist,
    override val element: ChecklistElement.UrlLink
) : ChecklistElementAdapterItem() {

    /**
     * urlElementViewHolder looks up labelTextView and urlTextView, so this layout must provide
     * both views.
     */
    override val layoutResId: Int = R.layout.checklist_element_url
}
