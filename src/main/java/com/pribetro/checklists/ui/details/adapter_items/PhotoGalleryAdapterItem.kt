/*
 * Shows a photo-gallery element as a header plus a horizontal list of its photos. The outer holder
 * colours the question text by validity and lets a header tap request a new photo when editing is
 * allowed. It builds a nested adapter whose items are the valid photos of the element's last
 * answer. The inner holder binds each photo to a square progress bar that shows the image and its
 * upload state, and reports taps together with the outer element.
 */
package com.pribetro.checklists.ui.details.adapter_items

import com.pribetro.checklists.R
import com.pribetro.checklists.db.entity.Checklist
import com.pribetro.checklists.db.entity.ChecklistElement
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ch.halcyon.squareprogressbar.SquareProgressBar
import com.pribetro.checklists.db.entity.AnswerPhoto
import com.pribetro.core.S3Client
import com.pribetro.core.extensions.applyAppStyle
import com.pribetro.core.extensions.setImageUrl
import pl.lanlera.android.simplerecyclerviewadapter.ViewHolder
import pl.lanlera.android.simplerecyclerviewadapter.adapter

data class PhotoGalleryAdapterItem(
    override val checklist: Checklist,
    override val element: ChecklistElement.PhotoGallery
) : ChecklistElementAdapterItem() {
    override val layoutResId: Int = R.layout.checklist_element_photo_gallery
}

fun photoGalleryViewHolder(
    s3Client: S3Client,
    view: View,
    forceReadOnly: Boolean,
    onAddPhotoListener: (element: PhotoGalleryAdapterItem, answer: AnswerPhoto) -> Unit,
    onPhotoClickListener: (element: PhotoGalleryAdapterItem, answer: AnswerPhoto) -> Unit,
) = ViewHolder(containerView = view) { holder, _item ->
    val item =
        (_item as? PhotoGalleryAdapterItem) ?: throw IllegalStateException()

    // Invalid elements draw the label and icon in the error colour.
    val color = if (item.element.isValid) holder.containerView.context.getColor(R.color.pribetro_text_font_color)
    else holder.containerView.context.getColor(R.color.pribetro_error)

    holder.itemView.findViewById<TextView>(R.id.labelTextView).setTextColor(color)
    holder.itemView.findViewById<TextView>(R.id.icon).setTextColor(color)

    holder.itemView.findViewById<TextView>(R.id.labelTextView).text =
        item.element.settings.question

    holder.itemView.findViewById<LinearLayout>(R.id.header).setOnClickListener {
        if (!item.checklist.readOnly && !forceReadOnly) {
            // A fresh empty AnswerPhoto is handed to the caller together with the item.
            onAddPhotoListener.invoke(
                item,
                AnswerPhoto()
            )
        }
    }

    holder.itemView.findViewById<RecyclerView>(R.id.galleryRecycler).apply {
        // A new nested adapter is built and attached on every bind, replacing the previous one at
        // the adapter assignment below.
        val itemAdapter = adapter { _, itemView ->
            photoGalleryItemViewHolder(s3Client, itemView, item, onPhotoClickListener)
        }
        // Ids are indexes after filtering, so photos [valid, invalid, valid] become ids 0 and 1;
        // an element with no answer yields an empty list.
        itemAdapter.submitList(
            item.element.lastAnswer
                ?.answer
                ?.photos
                .orEmpty()
                .filter { it.isValid }.mapIndexed { index, answerPhoto ->
                    PhotoGalleryItem(
                        id = index,
                        photo = answerPhoto
                    )
                }
        )
        adapter = itemAdapter
    }
}

private fun photoGalleryItemViewHolder(
    s3Client: S3Client,
    view: View,
    element: PhotoGalleryAdapterItem,
    onPhotoClickListener: (element: PhotoGalleryAdapterItem, answer: AnswerPhoto) -> Unit,
) = ViewHolder(containerView = view) { holder, _item ->
    val item =
        (_item as? PhotoGalleryItem) ?: throw IllegalStateException()

    // Prefer the remote URL, fall back to the local file
    val url = item.photo.url ?: item.photo.filePath
    // When both the URL and the file path are null, the progress bar, image and click listener are
    // left as they were.
    if (url != null) {
        // Upload state is looked up by the local file path, and a photo without one counts as not
        // uploading.
        val isUploading = item.photo.filePath?.let { s3Client.isUploading(it) } ?: false
        val progressBar = holder.itemView.findViewById<SquareProgressBar>(R.id.progressBar)
        progressBar.applyAppStyle(isUploading, item.photo.isUploaded)
        progressBar.imageView.setImageUrl(url)
        // The tap reports the outer gallery element, not the inner item, with this photo.
        holder.itemView.setOnClickListener {
            onPhotoClickListener.invoke(element, item.photo)
        }
    }
}
