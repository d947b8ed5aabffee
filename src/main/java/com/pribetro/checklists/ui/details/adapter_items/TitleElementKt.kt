/*
 * Builds a ViewHolder that binds a TitleElement's title into the titleLabel view and throws
 * IllegalStateException when given any other item type.
 */
package com.pribetro.checklists.ui.details.adapter_items

import android.view.View
import android.widget.TextView
import com.pribetro.checklists.R
import pl.lanlera.android.simplerecyclerviewadapter.ViewHolder

/**
 * Defines view holder for [TitleElement]
 */
fun titleElementViewHolder(view: View): ViewHolder =
    ViewHolder(view) { holder, item ->
        (item as? TitleElement)?.run {
            holder.itemView.findViewById<TextView>(R.id.titleLabel).text = title
        } ?: throw IllegalStateException()
    }
