/*
 * Adapter item that puts a checklist's tags editor in the list.
 */
package com.pribetro.checklists.ui.details.adapter_items

import com.pribetro.checklists.R
import com.pribetro.checklists.db.entity.Checklist
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapterItem

data class TagsElement(
    val checklist: Checklist
) : SimpleAdapterItem<String> {
    /**
     * All instances share one id, the class name, whatever checklist they carry.
     */
    override val id: String = javaClass.name
    override val layoutResId: Int = R.layout.checklist_element_tags
}
