/*
 * Caches the child views of one report row: name, description, type and edit-mode icons, and an
 * image preview area with a photo, a PDF icon and a photo counter. Each view is looked up once,
 * when the holder is built.
 */
package com.pribetro.fieldlyandroid2.adapters.reporting

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pribetro.fieldlyandroid2.R

internal class ReportViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * The same view as itemView, kept under its own name.
     */
    val rootView: View = view
    val tvName: TextView = view.findViewById(R.id.nameTextView)
    val tvDescription: TextView = view.findViewById(R.id.descriptionTextView)
    var tvTypeIcon: TextView = view.findViewById(R.id.typeIconTextView)
    var tvEditModeIcon: TextView = view.findViewById(R.id.editModeIconTextView)

    /**
     * Looked up as a RelativeLayout but stored as a plain View.
     */
    var vImagesPreview: View = view.findViewById<RelativeLayout>(R.id.imagesContainer)
    var ivPhotoPreview: ImageView = view.findViewById(R.id.photoPreviewImageView)
    var tvPdfIcon: TextView = view.findViewById(R.id.pdfIcon)
    var tvPhotosCounter: TextView = view.findViewById(R.id.imagesCounterTextView)
}
