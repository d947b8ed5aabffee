/*
 * Pairs an image file with its EXIF orientation and flags when that orientation is undefined.
 */
package com.pribetro.core.extensions

import android.media.ExifInterface
import java.io.File

data class UploadImage(
    val file: File,
    val orientation: Int,
) {
    val isOrientationUndefined: Boolean get() = orientation == ExifInterface.ORIENTATION_UNDEFINED
}
