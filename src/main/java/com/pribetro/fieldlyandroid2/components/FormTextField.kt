/*
 * Builds a vertical form field from a label and a text input, taking the hint, label and starting
 * text from XML attributes. The text property, the error display and the emptiness checks all read
 * or write the input's current contents.
 */
package com.pribetro.fieldlyandroid2.components

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.helpers.inflate
import kotlinx.android.synthetic.main.form_field_text.view.*

class FormTextField @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
        inflate(R.layout.form_field_text, true)
        context.obtainStyledAttributes(attrs, R.styleable.FormTextField).apply {
            // Unlike the label and text, a missing hint stays null instead of becoming an empty
            // string.
            textView.hint = getString(R.styleable.FormTextField_hint)
            label = getString(R.styleable.FormTextField_label) ?: ""
            text = getString(R.styleable.FormTextField_text) ?: ""

            recycle()
        }
    }

    var label : String
        get() = labelView.text.toString()
        set(value) {
            labelView.text = value
        }

    var text : String
        get() = textView.text.toString()
        set(value) {
            textView.text = value
        }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        textView.setEnabled(enabled)
    }

    fun setError(error: String) {
        textView.error = error
    }

    fun clearError() {
        textView.error = null
    }

    // Only zero-length text counts as empty, so a field holding only spaces is not empty.
    fun isEmpty() = text.isEmpty()
    fun isNotEmpty() = !isEmpty()
}
