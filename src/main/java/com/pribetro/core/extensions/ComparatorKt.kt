/*
 * Reverses a comparator only when the flag is true; otherwise returns it unchanged.
 */
package com.pribetro.core.extensions

import java.util.Comparator

inline infix fun <T> Comparator<T>.reverseIf(isReversed: Boolean): Comparator<T> {
    return when (isReversed) {
        false -> this
        true -> reversed()
    }
}
