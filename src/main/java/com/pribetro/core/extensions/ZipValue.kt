/*
 * Holds one value that may be null, with data-class equality.
 */
package com.pribetro.core.extensions

internal data class ZipValue<out T>(val value: T?)
