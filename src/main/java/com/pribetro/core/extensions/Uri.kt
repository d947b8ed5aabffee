/*
 * Tells whether a Uri has the content scheme; a null scheme gives false.
 */
package com.pribetro.core.extensions

import android.content.ContentResolver
import android.net.Uri

val Uri.hasContentScheme: Boolean
    get() = ContentResolver.SCHEME_CONTENT == scheme
