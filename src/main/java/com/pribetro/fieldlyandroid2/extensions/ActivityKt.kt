/*
 * Exposes the Activity's root content container as an extension property, read by looking up
 * android.R.id.content.
 */
package com.pribetro.fieldlyandroid2.extensions

import android.app.Activity
import android.view.ViewGroup

val Activity.contentView: ViewGroup
    get() = findViewById(android.R.id.content)
