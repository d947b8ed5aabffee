/*
 * Keeps one Typeface per font path. The first get for a font loads it from the app's assets, and
 * later calls return the cached instance, so the context matters only on that first load.
 */
package com.pribetro.core

import android.content.Context
import android.graphics.Typeface

object FontsCache {

    enum class Font(val path: String) {

        FONT_AWESOME_LIGHT("fonts/FontAwesome5Pro-Light-300.otf"),
        FONT_AWESOME_REGULAR("fonts/FontAwesome5Pro-Regular-400.otf"),
        FONT_AWESOME_SOLID("fonts/FontAwesome5Pro-Solid-900.otf"),
    }

    private val cache = mutableMapOf<String, Typeface>()

    operator fun get(context: Context, font: Font): Typeface {
        return cache.getOrPut(font.path) { Typeface.createFromAsset(context.assets, font.path) }
    }
}
