/*
 * Reads and parses an EditText's text and narrows editor-action callbacks to one IME action, with
 * a shortcut for the Done key.
 */
package com.pribetro.core.extensions

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import java.math.BigDecimal
import java.text.DecimalFormat

val EditText.value: String
    get() = text.toString()

/**
 * Parsing uses the default locale's number format with BigDecimal output, so "1,5" and "1.5"
 * differ by locale; a null or non-BigDecimal result becomes zero.
 */
fun EditText.getDecimalValue(): BigDecimal =
    (DecimalFormat.getNumberInstance() as DecimalFormat)
        .apply { isParseBigDecimal = true }
        .let { format -> value.takeIfNotEmpty()?.let { format.parse(it) } } as? BigDecimal
        ?: BigDecimal.ZERO

fun EditText.setOnEditorActionListener(
    action: Int,
    listener: () -> Boolean
) {
    setOnEditorActionListener { _, _actionId, _ ->
        when (_actionId == action) {
            true -> listener()
            else -> false
        }
    }
}

fun EditText.setOnEditorActionDoneListener(
    listener: () -> Boolean
) = setOnEditorActionListener(action = EditorInfo.IME_ACTION_DONE, listener = listener)
