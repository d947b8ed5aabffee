/*
 * Builds explicit intents for an activity type given as a reified type argument, runs the caller's
 * block on each to add extras or flags, then returns, starts or starts for a result.
 */
package com.pribetro.core.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

inline fun <reified A : Activity> Context.intentForActivity(crossinline block: Intent.() -> Unit): Intent {
    val intent = Intent(this, A::class.java)
    intent.block()
    return intent
}

inline fun <reified A : Activity> Context.startActivity(crossinline block: Intent.() -> Unit) {
    val intent = Intent(this, A::class.java)
    intent.block()
    startActivity(intent)
}

inline fun <reified A : Activity> Activity.startActivityForResult(requestCode: Int, crossinline block: Intent.() -> Unit) {
    val intent = Intent(this, A::class.java)
    intent.block()
    startActivityForResult(intent, requestCode)
}

inline fun <reified A : Activity> Fragment.startActivityForResult(requestCode: Int, crossinline block: Intent.() -> Unit) {
    // requireContext throws if the fragment is not attached; the result returns to the fragment.
    val intent = Intent(requireContext(), A::class.java)
    intent.block()
    startActivityForResult(intent, requestCode)
}
