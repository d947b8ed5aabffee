/*
 * Fills a Spinner with labels for arbitrary items and reports selections as items, not positions.
 * An optional hint is placed first at position 0 and drawn in a placeholder color. While a hint is
 * present, every adapter position is therefore one more than its items index. Selecting the hint
 * calls onSelectionClearedListener instead of onSelectedListener.
 */
package com.pribetro.core.extensions

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import com.pribetro.core.R

fun <T> Spinner.setAdapter(
    resourceId: Int = android.R.layout.simple_spinner_dropdown_item,
    dropdownResourceId: Int = resourceId,
    hint: String?,
    items: Iterable<T>,
    selectedItem: T? = null,
    label: (T) -> String,
    onSelectionClearedListener: () -> Unit = {},
    onSelectedListener: (T) -> Unit
) {
    val hasHint: Boolean = hint != null
    val hintColorStateList = context.getColorStateList(R.color.pribetro_search_placeholder_font_color)
    val textColorStateList = context.getColorStateList(R.color.pribetro_text_color)
    val labels = items.map(label)
        .let { if (hasHint) listOf(hint).plus(it) else it }

    adapter = object : ArrayAdapter<String>(context, resourceId, labels) {
        init {
            setDropDownViewResource(dropdownResourceId)
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            return super.getDropDownView(position, convertView, parent).also { setHintColor(it, position) }
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return super.getView(position, convertView, parent).also { setHintColor(it, position) }
        }

        // Both the closed view and the dropdown rows recolor on every bind, because a recycled
        // TextView keeps the color of the row it last showed.
        @Suppress("NAME_SHADOWING")
        private fun setHintColor(view: View, position: Int) {
            (view as? TextView)?.setTextColor((if (hasHint && position == 0) hintColorStateList else textColorStateList))
        }
    }

    selectedItem?.let {
        // With a hint, items index 2 becomes adapter position 3. An item missing from items gives
        // -1, which becomes 0, the hint, when a hint is present.
        var selectedIndex = items.indexOf(it)
        if (hasHint) {
            selectedIndex++
        }
        setSelection(selectedIndex)
    }

    onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Undoes the hint offset, so position 3 maps back to index 2. Choosing the hint
            // returns early, so onSelectedListener never receives it.
            val selectedIndex = when {
                hasHint && position == 0 -> {
                    onSelectionClearedListener()
                    return
                }
                hasHint -> position - 1
                else -> position
            }
            onSelectedListener(items.elementAt(selectedIndex))
        }

        override fun onNothingSelected(parent: AdapterView<*>?) = Unit
    }
}
