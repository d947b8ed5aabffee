/*
 * Builds the view holder for heading items; it only copies the heading text into the label, and
 * any other item type throws IllegalStateException.
 */
package com.pribetro.checklists.ui.details.adapter_items

import android.view.View
import android.widget.TextView
import com.pribetro.checklists.R
import pl.lanlera.android.simplerecyclerviewadapter.ViewHolder

fun headingElementViewHolder(view: View): ViewHolder {
    return ViewHolder(view) { holder, item ->
        if (item !is HeadingAdapterItem)
            throw IllegalStateException()

        holder.itemView.findViewById<TextView>(R.id.labelTextView).text = item.element.settings.text
    }
}
