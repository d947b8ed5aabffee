/*
 * Gives a new random UUID as its standard hyphenated string.
 */
package com.pribetro.fieldlyandroid2.extensions

import java.util.UUID

fun randomUUID(): String = UUID.randomUUID().toString()
