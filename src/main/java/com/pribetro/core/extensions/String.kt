/*
 * Helpers that turn strings into web Uris, check email format, drop empty strings and render HTML
 * into styled text.
 */
package com.pribetro.core.extensions

import android.net.Uri
import android.text.Html
import android.text.Spanned
import android.util.Patterns

fun String.toUri(): Uri {
    val urlRegex = "^https?://.*".toRegex()
    val url = if (urlRegex.matches(this)) this else "http://$this"
    return Uri.parse(url)
}

fun String.isValidEmail(): Boolean =
    isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(this).matches()

fun String.takeIfNotEmpty(): String? = this.takeIf { it.isNotEmpty() }

fun String.toHtml(): Spanned {
    return Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
}
