package pl.lanlera.android.inlineactivityresult

import android.content.Intent

/**
 * Receives the raw result code and the result data, which may be null.
 */
internal typealias ActivityResultListenerWrapper = (Int, Intent?) -> Unit
internal typealias ActivityResultListener = (ActivityResult) -> Unit
internal typealias TransparentFragmentCreator = () -> TransparentFragment
