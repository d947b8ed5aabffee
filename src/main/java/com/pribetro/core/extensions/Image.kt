/*
 * Reads image size and orientation, decodes downsampled bitmaps and saves bitmaps as JPEG files.
 * prepareImageForUpload chains these: it picks the orientation (EXIF first, MediaStore degrees as
 * fallback), decodes near 1080 pixels, rotates or mirrors to match, and saves the result; File and
 * Bitmap overloads funnel into the URI version.
 */
package com.pribetro.core.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

import androidx.exifinterface.media.ExifInterface

import com.bugsnag.android.Bugsnag

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlin.math.min

import timber.log.Timber

fun Context.getImageSize(uri: Uri): ImageSize? {
    val options = BitmapFactory.Options()
    // Only the header is parsed, so no pixels are allocated; a failed decode leaves width and
    // height at -1.
    options.inJustDecodeBounds = true
    // Null only when no stream opens; an undecodable image still returns an ImageSize.
    val stream = contentResolver.openInputStream(uri) ?: return null
    stream.use { BitmapFactory.decodeStream(it, null, options) }
    return ImageSize(options.outWidth, options.outHeight)
}

fun Context.getImageSize(file: File): ImageSize? {
    return getImageSize(Uri.fromFile(file))
}

fun Context.loadBitmapScaled(uri: Uri, targetSize: Int = 1080): Bitmap? {
    return getImageSize(uri)?.let { imageSize ->
        val inSampleSize = min(imageSize.width / targetSize, imageSize.height / targetSize)

        val opts = BitmapFactory.Options().also {
            it.inSampleSize = inSampleSize
        }

        val stream = contentResolver.openInputStream(uri) ?: return null
        stream.use { BitmapFactory.decodeStream(it, null, opts) }
    }
}

fun Context.loadBitmapScaled(file: File, targetSize: Int = 1080): Bitmap? {
    return loadBitmapScaled(Uri.fromFile(file), targetSize)
}

fun Context.getMediaStoreOrientation(uri: Uri): Int {
    // Android 10 and newer only; older versions and a null or empty cursor give 0.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val projection = arrayOf(MediaStore.MediaColumns.ORIENTATION)
        contentResolver.query(uri, projection, null, null, null)?.use {
            if (it.moveToFirst() && it.columnCount > 0) {
                return it.getInt(0)
            }
        }
    }
    return 0
}

@Suppress("DEPRECATION")
fun Context.getExifOrientation(uri: Uri): Int? {
    contentResolver.openInputStream(uri)?.use { inputStream ->
        val exifInterface = ExifInterface(inputStream)

        // Null when the tag is absent; 0 when no stream opens.
        return exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION)?.toInt()
    }
    return 0
}

// Falls back to the MediaStore value when EXIF has no usable orientation.
fun Context.getOrientation(uri: Uri): Int {
    val exifOrientation = getExifOrientation(uri)
    return if (exifOrientation == null || exifOrientation == 0) getMediaStoreOrientation(uri) else exifOrientation
}

private fun saveBitmapToFile(bitmap: Bitmap, file: File) {
    FileOutputStream(file).use {
        // Quality 100; use closes the stream even if compress throws.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)

        it.flush()
    }
}

fun Context.saveBitmapToTemporaryFile(bitmap: Bitmap, fileName: String? = null): File {
    return createTempFile("jpg", fileName).also {
        saveBitmapToFile(bitmap, it)
    }
}

fun Context.saveBitmapToFile(bitmap: Bitmap, fileNamePrefix: String = "IMG"): File? {
    return getOutputImageFile(prefix = fileNamePrefix)?.also {
        saveBitmapToFile(bitmap, it)
    }
}

@JvmOverloads
fun Context.prepareImageForUpload(imageUri: Uri, fileNamePrefix: String = "IMG"): UploadImage? {
    return try {
        val orientation = getOrientation(imageUri)

        // Maps EXIF orientation codes, or MediaStore degrees, to the matching rotation/mirroring
        val matrix = Matrix()
        // 0, 1 and unlisted values keep the identity matrix; EXIF codes (1 to 8) and MediaStore
        // degrees (90, 180, 270) never overlap, so EXIF 6 and MediaStore 90 give the same
        // rotation.
        when (orientation) {
            2 -> matrix.setScale(-1F, 1F)
            3 -> matrix.setRotate(180F)
            4 -> {
                matrix.setRotate(180F)
                matrix.postScale(-1F, 1F)
            }
            5 -> {
                matrix.setRotate(90F)
                matrix.postScale(-1F, 1F)
            }
            6 -> matrix.setRotate(90F)
            7 -> {
                matrix.setRotate(-90F)
                matrix.postScale(-1F, 1F)
            }
            8 -> matrix.setRotate(270F)
            90 -> matrix.setRotate(90F)
            180 -> matrix.setRotate(180F)
            270 -> matrix.setRotate(270F)
        }

        val bitmap: Bitmap? = loadBitmapScaled(imageUri, 1080)
        var rotatedBitmap: Bitmap? = null

        if (bitmap != null) {
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)

            saveBitmapToFile(rotatedBitmap, fileNamePrefix)
        } else {
            // A failed decode or a null output file both make the whole result null.
            null
        }?.let {
            // Recycling runs only once a file was written; UploadImage carries that file plus the
            // orientation as read.
            bitmap?.recycle()
            rotatedBitmap?.recycle()

            UploadImage(it, orientation)
        }
    } catch (e: IOException) {
        // Only IOException is caught: it is logged, sent to Bugsnag, and turned into null.
        Timber.e(e)

        Bugsnag.notify(e)

        null
    }
}

@JvmOverloads
fun Context.prepareImageForUpload(file: File, fileNamePrefix: String = "IMG"): UploadImage? {
    return prepareImageForUpload(Uri.fromFile(file), fileNamePrefix)
}

@JvmOverloads
fun Context.prepareImageForUpload(bitmap: Bitmap, fileNamePrefix: String = "IMG"): UploadImage? {
    // The bitmap goes to a temporary JPEG first, then is decoded, scaled and saved again via the
    // file path.
    return prepareImageForUpload(saveBitmapToTemporaryFile(bitmap), fileNamePrefix)
}
