/*
 * Wraps one AnswerPhoto as a list item keyed by an Int id, and tells the SimpleAdapter which
 * photo-gallery layout to inflate for it.
 */
package com.pribetro.checklists.ui.details.adapter_items

import com.pribetro.checklists.R
import com.pribetro.checklists.db.entity.AnswerPhoto

import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapterItem

data class PhotoGalleryItem(
    override val id: Int,
    val photo: AnswerPhoto
) : SimpleAdapterItem<Int> {
    override val layoutResId: Int
        get() = R.layout.checklist_element_photo_gallery_item
}
