/*
 * Shows the platform date picker and hands the picked day back as a Calendar, with a Date overload
 * that converts both ways, and formats dates using the device locale.
 */
package com.pribetro.core.extensions

import android.app.DatePickerDialog
import android.content.Context
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

fun Context.showDatePickerDialog(
    calendar: Calendar,
    onDateSetListener: (Calendar) -> Unit
) {
    val datePickerDialog = DatePickerDialog(
        this,
        { _, year, month, dayOfMonth ->
            Calendar.getInstance().apply {
                set(year, month, dayOfMonth)
                onDateSetListener(this)
            }
        },
        calendar.year,
        calendar.month,
        calendar.dayOfMonth,
    )
    datePickerDialog.show()
}

fun Context.showDatePickerDialog(
    date: Date,
    onDateSetListener: (Date) -> Unit
) = showDatePickerDialog(date.toCalendar()) {
    onDateSetListener(it.toDate())
}


fun Date.format(pattern: String): String = SimpleDateFormat(
    pattern, Locale.getDefault()
).format(this)
