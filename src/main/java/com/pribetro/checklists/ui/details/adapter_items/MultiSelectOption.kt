/*
 * Represents one option of a multi-select element as a list item, holding the owning checklist and
 * whether that option is checked.
 */
package com.pribetro.checklists.ui.details.adapter_items

import com.pribetro.checklists.R
import com.pribetro.checklists.db.entity.Checklist
import com.pribetro.checklists.db.entity.ChecklistElementOption
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapterItem

internal data class MultiSelectOption(
    val checklist: Checklist,
    val option: ChecklistElementOption,
    val isChecked: Boolean
) : SimpleAdapterItem<String> {
    /**
     * Two options with the same value get the same id.
     */
    override val id: String = option.value
    override val layoutResId = R.layout.checklist_element_multi_select_option
}
