@file:JvmName("ContextKt")

package com.pribetro.core.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.util.TypedValue
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import java.io.File
import java.io.FileOutputStream

/**
 * Checks if the device is not only connected to a network but if it has internet access.
 */
fun Context.hasInternetConnection(): Boolean {
    // A missing service is reported as no connection.
    val connectivityManager: ConnectivityManager? =
        ContextCompat.getSystemService(this, ConnectivityManager::class.java)
    return connectivityManager?.hasInternetConnection() ?: false
}

@JvmOverloads
fun Context.showToast(message: String, duration: Int = Toast.LENGTH_SHORT): Toast {
    // The toast is shown before it is returned.
    return Toast.makeText(this, message, duration).also { it.show() }
}

fun Context.getColorCompat(@ColorRes resId: Int): Int {
    return ContextCompat.getColor(this, resId)
}

fun Context.getDrawableCompat(resId: Int): Drawable? {
    return ContextCompat.getDrawable(this, resId)
}

/**
 * For example, opaque red 0xFFFF0000 gives "FF0000", and any alpha is lost.
 */
fun Context.getHexFromColors(@ColorRes colorRes: Int): String {
    return ContextCompat.getColor(this, colorRes).run {
        // AARRGGBB with the alpha byte dropped
        String.format("%08X", this).substring(2)
    }
}

fun Context.copyToFile(uri: Uri, file: File) {
    // Does nothing if the resolver returns no stream, and overwrites any existing file content.
    contentResolver.openInputStream(uri)?.use { input ->
        FileOutputStream(file).use { output ->
            input.copyTo(output)
        }
    }
}

fun Context.copyToTempFile(uri: Uri): File? {
    // Returns null when no file name or temp file is produced.
    return getFileName(uri)?.let { name ->
        createTempFile(name)?.also { destinationFile ->
            copyToFile(uri, destinationFile)
        }
    }
}

/**
 * Method for converting DPs to pixels.
 *
 * @param value the number of dp
 * @return the number of pixels as a float
 */
fun Context.dpToPxFloat(value: Int): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        value.toFloat(),
        this.resources.displayMetrics
    )
}

/**
 * Method for converting DPs to pixels.
 *
 * @param value the number of dp
 * @return the number of pixels represented
 */
fun Context.dpToPx(value: Int): Int {
    // Truncates toward zero. For example, 3 dp at density 1.5 is 4.5 px, which gives 4.
    return dpToPxFloat(value).toInt()
}

// Unwraps ContextWrappers until an Activity is found
fun Context.getActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.getActivity()
    else -> null
}
