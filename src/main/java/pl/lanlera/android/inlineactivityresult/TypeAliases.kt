/*
 * Names the function types for result callbacks and TransparentFragment creation.
 */
package pl.lanlera.android.inlineactivityresult

import android.content.Intent

/**
 * Takes a raw result code and the possibly null returned Intent.
 */
typealias ActivityResultListenerWrapper = (Int, Intent?) -> Unit
typealias ActivityResultListener = (ActivityResult) -> Unit
typealias TransparentFragmentCreator = () -> TransparentFragment
