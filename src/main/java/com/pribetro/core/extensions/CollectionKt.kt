package com.pribetro.core.extensions

/**
 * Easy shortcut to take a collection only if it is not empty. Returns null otherwise.
 */
inline fun <T, C : Collection<T>> C.takeIfNotEmpty(): C? {
    return if (isEmpty()) null else this
}

/**
 * Returns a new list with item first, leaving the receiver unchanged.
 */
infix fun <T> Collection<T>.startingWith(item: T): List<T> {
    return listOf(item) + this
}
