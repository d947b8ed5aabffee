/*
 * Wraps a label, an icon text view and an AutoCompleteTextView from one inflated layout into a
 * single vertical form field. The constructor reads XML attributes, fills the child views, then
 * recycles the TypedArray, so every attribute read must happen before that recycle. All later
 * methods look up the child views by id on each call and forward to them. Enabled state,
 * focusability, focus listener, adapter and item-click listener are all pushed down to the inner
 * edit view.
 */
package com.pribetro.fieldlyandroid2.components

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Filterable
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.TextView
import com.pribetro.core.extensions.showSoftKeyboard
import com.pribetro.core.extensions.toggleVisibility
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.helpers.inflate

class FormAutoCompleteTextField : LinearLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        orientation = VERTICAL

        // Indices passed to the get calls below are raw positions in this styleable array, so they
        // must stay in step with its attribute order.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FormAutoCompleteTextField)

        // The findViewById calls below need the inflated children, so inflation must come before
        // them.
        inflate(this, R.layout.form_field_autocomplete_text, true)

        findViewById<AutoCompleteTextView>(R.id.editTextView).hint =
            typedArray.getString(2)

        // With no input type set in XML, the field falls back to plain text input.
        findViewById<AutoCompleteTextView>(R.id.editTextView).inputType =
            typedArray.getInt(1, InputType.TYPE_CLASS_TEXT)

        // Long click, and with it text selection and paste, stays on unless the attribute turns it
        // off.
        findViewById<AutoCompleteTextView>(R.id.editTextView).isLongClickable =
            typedArray.getBoolean(0, true)

        setLabel(typedArray.getString(4) ?: "")

        // Tapping the label calls showSoftKeyboard on the edit view, so the label acts as a
        // shortcut into the field.
        findViewById<TextView>(R.id.labelView).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                findViewById<View>(R.id.editTextView).showSoftKeyboard()
            }
        })

        setText(typedArray.getString(5) ?: "")

        // A null icon is passed through, and setIcon then hides the icon view.
        setIcon(typedArray.getString(3))

        typedArray.recycle()
    }

    fun getLabel(): String {
        return findViewById<TextView>(R.id.labelView).text.toString()
    }

    fun setLabel(value: String) {
        findViewById<TextView>(R.id.labelView).text = value
    }

    fun getHint(): String {
        return findViewById<AutoCompleteTextView>(R.id.editTextView).hint.toString()
    }

    fun setHint(value: String?) {
        findViewById<AutoCompleteTextView>(R.id.editTextView).hint = value
    }

    fun getText(): String {
        return findViewById<AutoCompleteTextView>(R.id.editTextView).text.toString()
    }

    fun setText(value: String?) {
        findViewById<AutoCompleteTextView>(R.id.editTextView).setText(value)
    }

    fun setError(error: String) {
        findViewById<AutoCompleteTextView>(R.id.editTextView).error = error
    }

    fun clearError() {
        findViewById<AutoCompleteTextView>(R.id.editTextView).error = null
    }

    /**
     * Only zero length counts as empty, so a single space " " gives false.
     */
    fun isEmpty(): Boolean {
        return (getText().length == 0)
    }

    fun isNotEmpty(): Boolean {
        return !isEmpty()
    }

    /**
     * Visibility uses the same string that is shown: null and "" both hide the view, and "A" shows
     * it.
     */
    fun setIcon(icon: String?) {
        findViewById<TextView>(R.id.iconView).toggleVisibility(!icon.isNullOrEmpty())
        (findViewById<TextView>(R.id.iconView)).text = icon
    }

    /**
     * View.setEnabled does not reach child views, so the inner field is switched explicitly;
     * otherwise it would stay editable.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        findViewById<AutoCompleteTextView>(R.id.editTextView).isEnabled = enabled
    }

    override fun setFocusable(focusable: Boolean) {
        super.setFocusable(focusable)
        findViewById<AutoCompleteTextView>(R.id.editTextView).isFocusable = focusable
    }

    /**
     * The same listener goes on both the container and the inner field, so it can fire for either;
     * its view argument tells which one.
     */
    override fun setOnFocusChangeListener(listener: OnFocusChangeListener?) {
        super.setOnFocusChangeListener(listener)
        findViewById<AutoCompleteTextView>(R.id.editTextView).onFocusChangeListener = listener
    }

    fun getAdapter(): ListAdapter {
        return findViewById<AutoCompleteTextView>(R.id.editTextView).adapter
    }

    /**
     * The two bounds match what AutoCompleteTextView.setAdapter requires: the adapter must list
     * items and filter them against the typed text.
     */
    fun <T> setAdapter(adapter: T) where T : ListAdapter, T : Filterable {
        findViewById<AutoCompleteTextView>(R.id.editTextView).setAdapter(adapter)
    }

    /**
     * Fires when the user picks a suggestion from the dropdown.
     */
    fun setOnItemClickListener(listener: AdapterView.OnItemClickListener) {
        findViewById<AutoCompleteTextView>(R.id.editTextView).onItemClickListener = listener
    }
}
