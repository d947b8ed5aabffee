/*
 * Loads a URL into an ImageView with Glide, first cancelling any earlier request and blanking the
 * view, so a null URL leaves it empty.
 */
package com.pribetro.core.extensions

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

fun ImageView.setImageUrl(url: String?, vararg transformations: BitmapTransformation) {
    Glide.with(context).clear(this)
    setImageResource(0)

    url?.let {
        Glide.with(context)
            .load(url)
            .transform(*transformations)
            .into(this)
    }
}
