/*
 * View helpers for visibility and enabled state, colored error and warning snackbars, and showing
 * or hiding the soft keyboard. The two public snackbar functions differ only in background color.
 * Both go through one private builder, which shows the snackbar and returns it to the caller.
 */
package com.pribetro.core.extensions

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.pribetro.core.R
import com.google.android.material.snackbar.Snackbar

/**
 * GONE takes the view out of layout, while makeInvisible keeps its space.
 */
fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

fun View.enable() {
    isClickable = true
    isEnabled = true
}

fun View.disable() {
    isClickable = false
    isEnabled = false
}

fun View.toggleVisibility(isVisible: Boolean) {
    if (isVisible) show() else hide()
}

fun View.showErrorSnackbar(
    message: String,
    duration: Int = Snackbar.LENGTH_SHORT,
): Snackbar {
    return showSnackbar(
        message = message,
        duration = duration,
        backgroundColorResId = R.color.pribetro_error
    )
}

fun View.showWarningSnackbar(
    message: String,
    duration: Int = Snackbar.LENGTH_SHORT,
): Snackbar {
    return showSnackbar(
        message = message,
        duration = duration,
        backgroundColorResId = R.color.pribetro_warning
    )
}

private fun View.showSnackbar(
    message: String,
    duration: Int,
    @ColorRes backgroundColorResId: Int,
): Snackbar {
    val snackbar = Snackbar.make(this, message, duration)
    // Replaces the snackbar's background drawable with the given color resource.
    snackbar.view.setBackgroundResource(backgroundColorResId)
    snackbar.show()

    return snackbar
}

fun View.showSoftKeyboard() {
    // Focus comes first because showSoftInput acts on the focused view. If the service is
    // unavailable, nothing happens.
    requestFocus()
    ContextCompat.getSystemService(
        context,
        InputMethodManager::class.java
    )?.showSoftInput(this, 0)
}

fun View.hideSoftKeyboard() {
    clearFocus()
    ContextCompat.getSystemService(context, InputMethodManager::class.java)
        ?.hideSoftInputFromWindow(windowToken, 0)
}
