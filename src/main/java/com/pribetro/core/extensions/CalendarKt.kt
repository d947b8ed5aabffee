/*
 * Converts between Calendar and Date and gives property access to year, month and day fields.
 */
package com.pribetro.core.extensions

import java.util.Calendar
import java.util.Date

fun Calendar.toDate(): Date {
    return time
}

fun Date.toCalendar(): Calendar {
    // Uses the default time zone and locale of getInstance.
    return Calendar.getInstance().also {
        it.time = this
    }
}

var Calendar.year: Int
    get() = this[Calendar.YEAR]
    set(value) {
        this[Calendar.YEAR] = value
    }

/**
 * Zero-based, following Calendar.MONTH: January is 0.
 */
var Calendar.month: Int
    get() = this[Calendar.MONTH]
    set(value) {
        this[Calendar.MONTH] = value
    }

var Calendar.dayOfMonth: Int
    get() = this[Calendar.DAY_OF_MONTH]
    set(value) {
        this[Calendar.DAY_OF_MONTH] = value
    }
