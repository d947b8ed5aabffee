/*
 * Activity and Fragment helpers for the content view, the soft keyboard, snackbars and touch
 * locking. Snackbars attach to the root content view.
 */
@file:JvmName("ActivityKt")

package com.pribetro.core.extensions

import android.app.Activity
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar

/**
 * The activity's [android.R.id.content] view.
 */
val Activity.contentView: View
    get() = findViewById(android.R.id.content)

/**
 * Does nothing when no view has focus.
 */
fun Activity.hideSoftKeyboard() {
    this.currentFocus?.hideSoftKeyboard()
}

/**
 * Does nothing when the fragment is detached and has no activity.
 */
fun Fragment.hideSoftKeyboard() {
    activity?.hideSoftKeyboard()
}

@JvmOverloads
fun Activity.showErrorSnackbar(message: String, duration: Int = Snackbar.LENGTH_SHORT) {
    contentView.showErrorSnackbar(message, duration)
}

@JvmOverloads
fun Activity.showWarningSnackbar(message: String, duration: Int = Snackbar.LENGTH_SHORT) {
    contentView.showWarningSnackbar(message, duration)
}

/**
 * The window ignores all touches until unlockUI clears the same flag, so every call needs a
 * matching unlock.
 */
fun Activity.lockUI() {
    window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
}

fun Activity.unlockUI() {
    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
}
