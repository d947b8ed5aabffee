/*
 * Shows long-duration snackbars on an activity's content view and tints the snackbar background
 * with a color resource. The four wrappers pick the error, info, success or warning color from the
 * core resources.
 */
package com.pribetro.core.extensions

import android.app.Activity
import androidx.annotation.ColorRes
import com.pribetro.core.R
import com.google.android.material.snackbar.Snackbar

fun Activity.showSnackbar(message: String, @ColorRes backgroundColorResId: Int) {
    Snackbar.make(contentView, message, Snackbar.LENGTH_LONG)
        .apply { view.setBackgroundResource(backgroundColorResId) }
        .show()
}

fun Activity.showErrorSnackbar(message: String) = showSnackbar(message, R.color.pribetro_error)

fun Activity.showInfoSnackbar(message: String) = showSnackbar(message, R.color.pribetro_info)

fun Activity.showSuccessSnackbar(message: String) = showSnackbar(message, R.color.pribetro_success)

fun Activity.showWarningSnackbar(message: String) = showSnackbar(message, R.color.pribetro_warning)
