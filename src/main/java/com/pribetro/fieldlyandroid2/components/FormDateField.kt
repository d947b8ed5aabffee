/*
 * Shows a stored Date as formatted text and lets the user change it through a picker opened by
 * tapping the field. Every assignment to date goes through its setter, which re-renders the text
 * with the current format. For that reason setFormat must run before the first date assignment.
 * The picker callback writes back through that same setter.
 */
package com.pribetro.fieldlyandroid2.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.pribetro.core.extensions.showDatePickerDialog
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.helpers.inflate
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FormDateField : LinearLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        this.orientation = VERTICAL

        // Inflation comes first here because the attribute reads below set child views directly.
        inflate(this, R.layout.form_field_text, true)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FormDateField)

        findViewById<TextView>(R.id.textView).hint =
            typedArray.getString(1)

        setLabel(typedArray.getString(2) ?: "")

        // This must come before the date assignment below: the date setter reads the lateinit
        // _format and would throw if it were still unset.
        setFormat(typedArray.getString(0))

        typedArray.recycle()

        // The field starts at the current moment, so date is always set once construction ends.
        date = Date()

        this.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                // The lambda parameter shadows the property, so the qualified this@FormDateField
                // is needed to store through the setter and refresh the text.
                context.showDatePickerDialog(date) { date ->
                    this@FormDateField.date = date
                }
            }
        })
    }

    private lateinit var _date: Date
    /**
     * The text is refreshed only in this setter, so a later setFormat call has no visible effect
     * until date is assigned again.
     */
    var date: Date
        get() {
            return _date
        }
        set(value: Date) {
            _date = value
            findViewById<TextView>(R.id.textView).text = _format.format(value)
        }

    private lateinit var _format: DateFormat
    /**
     * The keywords are matched exactly and are case-sensitive. null gives the default style, and
     * any other string is treated as a SimpleDateFormat pattern such as "dd/MM/yyyy". An invalid
     * pattern makes that constructor throw IllegalArgumentException.
     */
    fun setFormat(format: String?) {
        _format = when (format) {
            null -> SimpleDateFormat.getDateInstance(DateFormat.DEFAULT)
            "short" -> SimpleDateFormat.getDateInstance(DateFormat.SHORT)
            "medium" -> SimpleDateFormat.getDateInstance(DateFormat.MEDIUM)
            "long" -> SimpleDateFormat.getDateInstance(DateFormat.LONG)
            "full" -> SimpleDateFormat.getDateInstance(DateFormat.FULL)
            else -> SimpleDateFormat(format, Locale.getDefault(Locale.Category.FORMAT))
        }
    }

    fun getLabel(): String {
        return findViewById<TextView>(R.id.labelView).text.toString()
    }

    fun setLabel(value: String) {
        findViewById<TextView>(R.id.labelView).text = value
    }
}
