/*
 * Reads a TextView's text as a String and makes every pattern Linkify recognises in it clickable.
 */
package com.pribetro.core.extensions

import android.text.util.Linkify
import android.widget.TextView
import androidx.core.text.util.LinkifyCompat

val TextView.value: String
    get() = text.toString()

fun TextView.makeLinksClickable() {
    LinkifyCompat.addLinks(this, Linkify.ALL)
}
