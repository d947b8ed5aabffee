/*
 * Adapter item for a date picker element. Its layout id is the key the activity's holder factory
 * maps to the date picker row holder.
 */
package com.pribetro.checklists.ui.details.adapter_items

import com.pribetro.checklists.R
import com.pribetro.checklists.db.entity.Checklist
import com.pribetro.checklists.db.entity.ChecklistElement

data class DatePickerAdapterItem(override val checklist: Checklist,
                                 override val element: ChecklistElement.DatePicker
) : ChecklistElementAdapterItem() {

    override val layoutResId: Int
        get() = R.layout.checklist_element_date_picker
}
