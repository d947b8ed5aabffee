/*
 * Builds a float animator that passes each interpolated value, together with the animator itself,
 * to one callback.
 */
package com.pribetro.core.extensions

import android.animation.ValueAnimator

fun floatAnimator(
    startValue: Float,
    endValue: Float,
    duration: Long = 400L,
    startDelay: Long = 0L,
    valueListener: (animator: ValueAnimator, value: Float) -> Unit,
): ValueAnimator {
    val result = ValueAnimator.ofFloat(startValue, endValue)
    result.duration = duration
    result.startDelay = startDelay
    result.addUpdateListener {
        valueListener(result, result.animatedValue as Float)
    }
    // Returned unstarted, so nothing animates until the caller calls start().
    return result
}
