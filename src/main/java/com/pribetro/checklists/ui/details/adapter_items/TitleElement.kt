/*
 * List row showing a title string; the title itself is the id, so equal titles share one id.
 */
package com.pribetro.checklists.ui.details.adapter_items

import com.pribetro.checklists.R
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapterItem

data class TitleElement(
    val title: String
) : SimpleAdapterItem<String> {
    override val id: String = title
    override val layoutResId: Int = R.layout.checklist_element_title
}
