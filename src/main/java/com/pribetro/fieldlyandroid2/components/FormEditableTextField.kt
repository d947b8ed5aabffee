/*
 * Builds a labelled EditText form field, choosing a single-line or multiline layout from an XML
 * flag before anything else is read. The constructor applies hint, input type, long-click and
 * label from attributes. It then forwards touches on the label to the edit view and sets the
 * initial text before recycling the TypedArray. The remaining methods read or change the inner
 * EditText by looking it up by id on each call. Enabled state, focusability and the focus listener
 * are mirrored onto it.
 */
package com.pribetro.fieldlyandroid2.components

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.KeyListener
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.pribetro.core.extensions.makeLinksClickable
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.helpers.inflate

class FormEditableTextField : LinearLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        this.orientation = VERTICAL

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FormEditableTextField)

        // The layout choice depends on this flag, so it is read before inflation.
        val isMultiline = typedArray.getBoolean(4, false)
        // This value is only a fallback. With multiline on and no input type attribute, the result
        // is TYPE_CLASS_TEXT or TYPE_TEXT_FLAG_MULTI_LINE. An explicit input type in XML replaces
        // it, including the multiline flag.
        var inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_NORMAL
        if (isMultiline) {
            inflate(this, R.layout.form_field_editable_multiline_text, true)
            inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        } else {
            inflate(this, R.layout.form_field_editable_text, true)
        }

        findViewById<EditText>(R.id.editTextView).hint =
            typedArray.getString(2)

        findViewById<EditText>(R.id.editTextView).inputType =
            typedArray.getInt(1, inputType)

        findViewById<EditText>(R.id.editTextView).isLongClickable =
            typedArray.getBoolean(0, true)

        setLabel(typedArray.getString(3) ?: "")

        // The MotionEvent is passed on unchanged, with coordinates relative to the label. The edit
        // view's result is returned, so the label consumes the touch whenever the field does.
        findViewById<TextView>(R.id.labelView).setOnTouchListener(object : OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                return findViewById<EditText>(R.id.editTextView).dispatchTouchEvent(event)
            }
        })

        // A missing text attribute gives an empty field rather than null.
        setText(typedArray.getString(5) ?: "")

        typedArray.recycle()
    }

    fun getLabel(): String {
        return findViewById<TextView>(R.id.labelView).text.toString()
    }

    fun setLabel(value: String) {
        findViewById<TextView>(R.id.labelView).text = value
    }

    fun getText(): String {
        return findViewById<EditText>(R.id.editTextView).text.toString()
    }

    fun setText(value: String?) {
        findViewById<EditText>(R.id.editTextView).setText(value)
    }

    fun setError(error: String) {
        findViewById<EditText>(R.id.editTextView).error = error
    }

    fun clearError() {
        findViewById<EditText>(R.id.editTextView).error = null
    }

    fun isEmpty(): Boolean {
        return (getText().length == 0)
    }

    fun isNotEmpty(): Boolean {
        return !isEmpty()
    }

    fun makeLinksClickable() {
        findViewById<EditText>(R.id.editTextView).makeLinksClickable()
    }

    /**
     * View.setEnabled does not propagate to children, so the EditText is disabled explicitly.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        findViewById<EditText>(R.id.editTextView).isEnabled = enabled
    }

    override fun setFocusable(focusable: Boolean) {
        super.setFocusable(focusable)
        findViewById<EditText>(R.id.editTextView).isFocusable = focusable
    }

    override fun setOnFocusChangeListener(listener: OnFocusChangeListener?) {
        super.setOnFocusChangeListener(listener)
        findViewById<EditText>(R.id.editTextView).onFocusChangeListener = listener
    }

    /**
     * The listener, including null, is handed straight to the EditText, which controls whether key
     * input can edit it.
     */
    fun setKeyListener(keyListener: KeyListener?) {
        findViewById<EditText>(R.id.editTextView).keyListener = keyListener
    }

    /**
     * Each call adds another TextWatcher without removing earlier ones, so calling it twice runs
     * both blocks. The block runs on every change, including ones made by setText, and its Boolean
     * result is ignored.
     */
    fun setDoOnTextChanged(block: () -> Boolean) {
        findViewById<EditText>(R.id.editTextView).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Not Used
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Not Used
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                block()
            }

        })
    }
}
