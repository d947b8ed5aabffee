/*
 * Builds a ViewHolder that shows a UrlAdapterItem's text and url in italic and opens the url
 * through an ACTION_VIEW intent on tap; other item types throw IllegalStateException.
 */
package com.pribetro.checklists.ui.details.adapter_items

import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.pribetro.checklists.R
import com.pribetro.core.extensions.toUri
import pl.lanlera.android.simplerecyclerviewadapter.ViewHolder

/**
 * Defines view holder for [UrlAdapterItem]
 */
fun urlElementViewHolder(view: View): ViewHolder =
    ViewHolder(view) { holder, item ->
        (item as? UrlAdapterItem)?.run {
            holder.itemView.findViewById<TextView>(R.id.labelTextView).setTypeface(null, Typeface.ITALIC)
            holder.itemView.findViewById<TextView>(R.id.labelTextView).text = element.settings.text
            holder.itemView.findViewById<TextView>(R.id.urlTextView).setTypeface(null, Typeface.ITALIC)
            holder.itemView.findViewById<TextView>(R.id.urlTextView).text = element.settings.url
            // Each bind replaces the row's click listener, so a recycled row opens the url of the
            // item last bound to it.
            holder.itemView.setOnClickListener {
                if (element.settings.url.startsWith("ftp://")) {
                    return@setOnClickListener
                }
                holder.containerView.context.apply {
                    startActivity(Intent(Intent.ACTION_VIEW, element.settings.url.toUri()))
                }
            }
        } ?: throw IllegalStateException()
    }
