/*
 * Turns a map into a list of pairs, and a string-keyed map into a Bundle via bundleOf.
 */
package com.pribetro.core.extensions

import android.os.Bundle
import androidx.core.os.bundleOf

val <K, V> Map<K, V>.pairs: List<Pair<K, V>>
    get() = this.map { it.key to it.value }

fun Map<String, Any?>.toBundle(): Bundle =
        bundleOf(*this.pairs.toTypedArray())
