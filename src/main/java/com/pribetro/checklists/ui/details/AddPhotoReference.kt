/*
 * Turns ChecklistActivity.onAddPhoto into a two-argument function value that photo gallery items
 * can hold and call. The FunctionReferenceImpl base stores the arity, the bound activity, the
 * owner class, the name and the JVM signature, which reflection and equality checks use.
 */
package com.pribetro.checklists.ui.details

import com.pribetro.checklists.db.entity.AnswerPhoto
import com.pribetro.checklists.ui.details.adapter_items.PhotoGalleryAdapterItem
import kotlin.jvm.internal.FunctionReferenceImpl

internal class AddPhotoReference(checklistActivity: ChecklistActivity) :
    FunctionReferenceImpl(
        2,
        checklistActivity,
        ChecklistActivity::class.java,
        "onAddPhoto",
        "onAddPhoto(Lcom/pribetro/checklists/ui/details/adapter_items/PhotoGalleryAdapterItem;Lcom/pribetro/checklists/db/entity/AnswerPhoto;)V",
        0
    ),
    (PhotoGalleryAdapterItem, AnswerPhoto) -> Any? {
    /**
     * Casts the stored receiver back to ChecklistActivity and passes both arguments on unchanged.
     */
    override fun invoke(p1: PhotoGalleryAdapterItem, p2: AnswerPhoto) {
        (receiver as ChecklistActivity).onAddPhoto(p1, p2)
    }
}
