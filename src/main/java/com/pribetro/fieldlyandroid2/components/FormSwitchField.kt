/*
 * Builds a vertical form field from a label and a switch, with the label text read from XML
 * attributes and clicks on the label toggling the switch. The checked state, the enabled state and
 * the change listener are passed straight through to the switch.
 */
package com.pribetro.fieldlyandroid2.components

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import android.widget.LinearLayout
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.helpers.inflate
import kotlinx.android.synthetic.main.form_field_switch.view.*

class FormSwitchField @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
        inflate(R.layout.form_field_switch, true)
        context.obtainStyledAttributes(attrs, R.styleable.FormSwitchField).apply {
            label = getString(R.styleable.FormSwitchField_label) ?: ""

            recycle()
        }

        // Clicking the label toggles the switch
        labelView.setOnClickListener { _ -> switchView.toggle() }
    }

    var label : String
        get() {
            return labelView.text.toString()
        }
        set(value) {
            labelView.text = value
        }

    var isChecked : Boolean
        get() {
            return switchView.isChecked
        }
        set(value) {
            switchView.isChecked = value
        }

    // LinearLayout does not pass its enabled state on to its children, so the switch is disabled
    // as well.
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        switchView.setEnabled(enabled)
    }

    // The switch holds one listener, so calling either overload replaces the one set before.
    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener) {
        switchView.setOnCheckedChangeListener(listener)
    }

    // Wraps a lambda that only gets the new state; changes made by clicking the label or by
    // setting isChecked reach it as well.
    fun setOnCheckedChangeListener(listener: (isChecked : Boolean) -> Unit) {
        switchView.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                listener(isChecked)
            }
        })
    }
}
