/*
 * Adapter item for the checklist description row; it wraps the checklist so the view holder can
 * read and write its description.
 */
package com.pribetro.checklists.ui.details.adapter_items

import com.pribetro.checklists.R
import com.pribetro.checklists.db.entity.Checklist
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapterItem

data class DescriptionElement(val checklist: Checklist) : SimpleAdapterItem<String> {
    /**
     * The class name is the id, so all instances share one id.
     */
    override val id = javaClass.name
    override val layoutResId = R.layout.checklist_element_description
}
