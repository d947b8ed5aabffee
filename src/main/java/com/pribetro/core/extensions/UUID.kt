/*
 * Produces a random version 4 UUID in its standard hyphenated text form.
 */
package com.pribetro.core.extensions

import java.util.UUID

fun randomUUID(): String = UUID.randomUUID().toString()
