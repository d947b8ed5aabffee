/*
 * Callback through which a photo page asks its host to remove that photo.
 */
package com.pribetro.core.ui

import android.net.Uri

interface RotatePhotoListener {
    fun onDelete(photoUri: Uri)
}
