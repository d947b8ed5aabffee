/*
 * Exposes a ClipData's items as a list, which is empty when itemCount is 0.
 */
package com.pribetro.core.extensions

import android.content.ClipData

val ClipData.items: List<ClipData.Item>
    get() = (0 until itemCount).map {
        getItemAt(it)
    }
