/*
 * Styles an upload thumbnail: the image is grayscale until uploaded and cropped with no padding.
 * The bar is indeterminate while uploading and otherwise shows progress zero.
 */
package com.pribetro.core.extensions

import android.widget.ImageView
import ch.halcyon.squareprogressbar.SquareProgressBar

fun SquareProgressBar.applyAppStyle(isPhotoUploading: Boolean, isPhotoUploaded: Boolean) {
    setWidth(3)
    setImageGrayscale(!isPhotoUploaded)
    setColor("#1555a2")
    setImageScaleType(ImageView.ScaleType.CENTER_CROP)
    imageView.apply {
        adjustViewBounds = false
    }.setPadding(0, 0, 0, 0)
    setProgress(if (isPhotoUploading) 1 else 0)
    isIndeterminate = isPhotoUploading
}
