/*
 * Formats a BigDecimal as a number string with a set count of fraction digits.
 */
package com.pribetro.core.extensions

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.NumberFormat

fun BigDecimal.formatted(
    format: NumberFormat = DecimalFormat.getNumberInstance(),
    fractionDigits: Int
): String {
    // Fixes both bounds, e.g. 1234.5 with 2 gives "1,234.50" in a US locale.
    return formatted(format, fractionDigits, fractionDigits)
}

fun BigDecimal.formatted(
    format: NumberFormat = DecimalFormat.getNumberInstance(),
    minimumFractionDigits: Int = format.minimumFractionDigits,
    maximumFractionDigits: Int = format.maximumFractionDigits
): String {
    // Writes into the passed format, so a format reused by callers keeps these digit settings.
    format.apply {
        this.minimumFractionDigits = minimumFractionDigits
        this.maximumFractionDigits = maximumFractionDigits
    }
    return format.format(this)
}
