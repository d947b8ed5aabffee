package com.pribetro.checklists.ui.details.adapter_items

import com.pribetro.checklists.R
import com.pribetro.checklists.db.entity.Checklist
import com.pribetro.checklists.db.entity.ChecklistElement

data class PhotoGalleryAdapterItem(
    override val checklist: Checklist,
    override val element: ChecklistElement.PhotoGallery
) : ChecklistElementAdapterItem() {
    /**
     * Only the layout is set here; every other member comes from ChecklistElementAdapterItem.
     */
    override val layoutResId: Int = R.layout.checklist_element_photo_gallery
}
