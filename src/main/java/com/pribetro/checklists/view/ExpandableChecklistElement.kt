/*
 * A vertical LinearLayout that inflates its own layout and serves as a collapsible RecyclerView
 * row for one checklist element. init applies the validity colours, the question label and the
 * saved expanded state, then wires header clicks to flip the content. Each click also stores the
 * new state on the adapter item, notifies the adapter and scrolls to the row. Because the expanded
 * flag lives on the adapter item rather than in the view, a recycled view shows the right state
 * again when it is rebound.
 */
package com.pribetro.checklists.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.pribetro.checklists.R
import com.pribetro.checklists.db.entity.ChecklistElement
import com.pribetro.checklists.ui.details.adapter_items.ChecklistElementAdapterItem
import com.pribetro.core.extensions.inflate
import com.pribetro.core.extensions.notifyItemChanged
import com.pribetro.core.extensions.toggleVisibility

import kotlinx.android.synthetic.main.expandable_checklist_element_view.view.*

import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapter

class ExpandableChecklistElement @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Resolved lazily on first use, so the colours are read from the context only when setIsValid
     * first runs.
     */
    private val colorError: Int by lazy { context.getColor(R.color.pribetro_error) }
    private val colorSuccess: Int by lazy { context.getColor(R.color.pribetro_success) }
    private val colorText: Int by lazy { context.getColor(R.color.pribetro_text_font_color) }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_VERTICAL
        isFocusableInTouchMode = true

        // Must come before the line that reads the style, because labelTextView exists only after
        // inflation.
        inflate(R.layout.expandable_checklist_element_view, true)
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.ExpandableChecklistElement)

        // textStyle falls back to ITALIC when the attribute is unset; a null typeface keeps the
        // default family in that style.
        labelTextView.setTypeface(null, attributes.getInt(R.styleable.ExpandableChecklistElement_android_textStyle, Typeface.ITALIC))
        // The TypedArray must not be touched after recycle, so every attribute is read before this
        // call.
        attributes.recycle()
    }

    // The first three children belong to the inflated layout; later ones go into the content container
    override fun addView(
        child: View?,
        index: Int,
        params: ViewGroup.LayoutParams?
    ) {
        // childCount counts only this layout's direct children, so it stays at 3 after the switch
        // and every later child goes to content.
        if (childCount < 3) {
            super.addView(child, index, params)
        } else {
            content.addView(child, index, params)
        }
    }

    /**
     * Besides showing or hiding the content and swapping the chevron, it writes the state back to
     * the adapter item, which init reads on the next bind.
     */
    fun toggleContent(adapterItem: ChecklistElementAdapterItem, isVisible: Boolean) {
        content.toggleVisibility(isVisible)
        toggleContentIcon.setText(if (isVisible) R.string.icon_chevron_up else R.string.icon_chevron_down)
        adapterItem.isExpanded = isVisible
    }

    /**
     * The marker shows only for mandatory elements, but colours are set either way; for example,
     * an invalid element gets the error colour on the marker, label and chevron.
     */
    fun setIsValid(element: ChecklistElement) {
        requiredView.toggleVisibility(element.settings.isMandatory)

        if (element.isValid) {
            requiredView.setBackgroundColor(colorSuccess)
            labelTextView.setTextColor(colorText)
            toggleContentIcon.setTextColor(colorText)
        } else {
            requiredView.setBackgroundColor(colorError)
            labelTextView.setTextColor(colorError)
            toggleContentIcon.setTextColor(colorError)
        }
    }

    fun init(
        adapter: SimpleAdapter,
        adapterItem: ChecklistElementAdapterItem,
        userId: Int
    ) {
        setIsValid(adapterItem.element)
        setLabel(adapterItem.element.settings.question)
        // Restores the state saved on the item so a rebound or recycled view matches what the user
        // last chose.
        toggleContent(adapterItem, adapterItem.isExpanded)
        header.setOnClickListener {
            // Flips what is currently displayed, read from the content view rather than from the
            // item's flag.
            toggleContent(adapterItem, !content.isVisible)

            // This works in touch mode because the constructor sets isFocusableInTouchMode.
            requestFocus()
            // Rebinds the row through the adapter; the scroll runs only when the direct parent is
            // a RecyclerView.
            adapter.notifyItemChanged(adapterItem)
            (parent as? RecyclerView)?.scrollToPosition(adapter.items.indexOf(adapterItem))
        }

        // Highlight the header when the last answer was given by another user
        val id = adapterItem.element.lastAnswer?.user?.id
        // A null or 0 id counts as no other user; with userId 5, an answer by user 7 tints the
        // header and one by user 5 clears it.
        if (id == null || id == 0 || id == userId) {
            // Clearing explicitly removes a tint that a recycled view may still carry from an
            // earlier bind.
            header.setBackgroundResource(0)
        } else {
            header.setBackgroundResource(R.color.pribetro_success_10)
        }
    }

    fun setLabel(label: String?) {
        labelTextView.text = label
    }

    fun setLabel(@StringRes labelResId: Int) {
        labelTextView.setText(labelResId)
    }
}
