/*
 * Builds file locations for captured images and temp files and reads the names of incoming URIs.
 * Image files sit in a pribetro_images folder under the external pictures directory, are named
 * with a millisecond timestamp, and are shared through a FileProvider whose authority is the
 * package name plus .provider. Temp files go to the internal or external cache.
 */
package com.pribetro.core.extensions

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.OpenableColumns
import androidx.core.content.FileProvider
import java.io.File
import java.util.Date

val Context.imagesDirectory: File?
    get() {
        val imagesDirectory = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "pribetro_images")
        // Returns null when the folder neither exists nor can be created, and both image-file
        // helpers below pass that null on.
        return if (imagesDirectory.exists() || imagesDirectory.mkdirs()) {
            imagesDirectory
        } else null
    }

fun Context.getOutputImageFile(prefix: String = "IMG") = imagesDirectory?.let { it ->
    val timeStamp = Date().format("yyyyMMdd_HHmmssSSS")
    File(it, "${prefix}_${timeStamp}.jpg")
}

fun Context.getUriForFile(file: File): Uri = FileProvider.getUriForFile(this, "${packageName}.provider", file)

val Context.outputImageFileUri: Uri?
    get() {
        return getOutputImageFile()?.let(::getUriForFile)
    }

fun Context.createTempFile(extension: String, fileName: String? = null): File {
    return kotlin.io.createTempFile(
        fileName ?: "tmp",
        ".$extension",
        cacheDir
    )
}

fun Context.createTempFile(fileName: FileName): File {
    return createTempFile(
        extension = fileName.extension,
        fileName = fileName.name.padEnd(3, '_')
    )
}

fun Context.createExternalTempFile(extension: String, fileName: String? = null): File {
    if (fileName == null) {
        return kotlin.io.createTempFile(
            "tmp",
            ".$extension",
            externalCacheDir
        )
    }
    return File(externalCacheDir, "$fileName.$extension")
}

fun Context.getFileName(uri: Uri): FileName? {
    if (uri.hasContentScheme) {
        val queryCol = arrayOf(OpenableColumns.DISPLAY_NAME)
        contentResolver.query(uri, queryCol, null, null, null)?.use {
            return if (it.moveToFirst()) FileName(it.getString(0)) else null
        }
    } else {
        return uri.lastPathSegment?.let { it -> FileName(it) }
    }
    return null
}
