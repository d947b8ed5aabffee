/*
 * Builds a vertical form field from a label and a spinner, reading the label and hint from XML
 * attributes when it is built. Callers fill it with setItems, which turns each item into display
 * text and maps the chosen row back to its item by position. Touches on the label are forwarded to
 * the spinner, and enabling or disabling the field is passed down to the spinner.
 */
package com.pribetro.fieldlyandroid2.components

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.helpers.inflate
import kotlinx.android.synthetic.main.form_field_spinner.view.*

class FormSpinnerField @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        orientation = VERTICAL
        // The layout has to be in place first, because the label and hint setters used just below
        // write into its views.
        inflate(R.layout.form_field_spinner, true)
        context.obtainStyledAttributes(attrs, R.styleable.FormSpinnerField).apply {
            label = getString(R.styleable.FormSpinnerField_label) ?: ""
            hint = getString(R.styleable.FormSpinnerField_hint) ?: ""

            recycle()
        }

        // Touches on the label open the spinner
        labelView.setOnTouchListener { _, event -> spinnerView.dispatchTouchEvent(event) }
    }

    var hint : String?
        get() {
            return spinnerView.hint?.toString()
        }
        set(value) {
            spinnerView.setHint(value)
        }

    var label : String
        get() {
            return labelView.text.toString()
        }
        set(value) {
            labelView.text = value
        }

    // LinearLayout does not pass its enabled state on to its children, so the spinner is updated
    // by hand.
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        spinnerView.setEnabled(enabled)
    }

    fun setSelection(position: Int) {
        spinnerView.setSelection(position)
    }

    // Labels are computed once here, so later changes to an item's fields do not show in the list;
    // rows stay aligned with items because map keeps their order.
    fun <T> setItems(items: List<T>, label: (item: T) -> String = { item -> item.toString() }, onItemSelectedListener: (item: T, position: Int) -> Unit) {
        val labels = items.map(label)
        spinnerView.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, labels).apply {
            setDropDownViewResource(R.layout.checklist_element_dropdown_select_item)
        }

        spinnerView.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                // Keep the selected item's text at 14sp
                (parent?.getChildAt(0) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

                // Skips positions with no matching item, such as -1 for no selection: with three
                // items, only positions 0, 1 and 2 reach the callback.
                if (position in 0 until items.size) {
                    onItemSelectedListener(items[position], position)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }
}
