/*
 * Sets up a MaterialDialog that asks whether a photo should come from the camera or the gallery.
 * The gallery item and photo are captured when the dialog is built, so whichever button is chosen
 * hands those same two objects back to the activity.
 */
package com.pribetro.checklists.ui.details

import com.afollestad.materialdialogs.MaterialDialog
import com.pribetro.checklists.R
import com.pribetro.checklists.db.entity.AnswerPhoto
import com.pribetro.checklists.ui.details.adapter_items.PhotoGalleryAdapterItem

internal class PhotoSourceDialog(
    private val activity: ChecklistActivity,
    private val adapterItem: PhotoGalleryAdapterItem,
    private val photo: AnswerPhoto
) : (MaterialDialog) -> Unit {
    override fun invoke(materialDialogBase: MaterialDialog) {
        materialDialogBase.apply {
            title(R.string.checklist_dialog_title)
            message(R.string.checklist_dialog_photo_message)
            // The camera goes on the positive button and the gallery on the negative button. The
            // neutral OK button has no action, so it only closes the dialog.
            positiveButton(R.string.checklist_dialog_photo_camera_button,
                click = { activity.addPhotoFromCamera(adapterItem, photo) })
            neutralButton(R.string.dialog_ok)
            negativeButton(R.string.checklist_dialog_photo_gallery_button,
                click = { activity.addPhotoFromGallery(adapterItem, photo) })
        }
    }
}
