/*
 * Scales a view on both axes together and plays a pulse that goes out and comes back.
 */
package com.pribetro.core.extensions

import android.view.View
import android.view.ViewPropertyAnimator

fun ViewPropertyAnimator.scale(value: Float): ViewPropertyAnimator {
    return scaleX(value).scaleY(value)
}

/**
 * Animates to the given scale, then back to 1f once the first animation ends.
 */
fun View.startScaleUpAndDownAnimation(scale: Float) {
    clearAnimation()
    animate()
        .scale(scale)
        .withEndAction {
            clearAnimation()
            animate()
                .scale(1f)
                .start()
        }
        .start()
}
