/*
 * Shows a paragraph element's HTML text in a transparent WebView at a 14-point default font size.
 * The text colour comes from the app's text colour resource and is injected as an inline style.
 */
package com.pribetro.checklists.ui.details.adapter_items

import android.graphics.Color
import android.view.View
import android.webkit.WebView
import com.pribetro.checklists.R
import com.pribetro.core.extensions.getHexFromColors
import pl.lanlera.android.simplerecyclerviewadapter.ViewHolder
import pl.lanlera.android.simplerecyclerviewadapter.viewHolder

fun paragraphElementViewHolder(view: View) : ViewHolder {
    return viewHolder<ParagraphAdapterItem>(view) { item ->
        val holder = this
        holder.itemView.findViewById<WebView>(R.id.labelTextView).apply {
            settings.defaultFontSize = 14
        }
        holder.itemView.findViewById<WebView>(R.id.labelTextView).setBackgroundColor(Color.TRANSPARENT)

        val primaryTextHex: String = holder.containerView.context.getHexFromColors(R.color.pribetro_text_font_color)

        // Every "<p>" occurrence gains the colour style, for example "<p>A</p><p>B</p>" styles
        // both, while text such as "Hi" becomes a full HTML document with one styled paragraph; a
        // tag written as "<p class=...>" is not matched.
        val formatted = if (item.element.settings.text.contains("<p>")) {
            //modify existing
            item.element.settings.text.replace("<p>", "<p style=\"color: $primaryTextHex;\">")
        } else {
            //wrap with template
            "<html><body><p style=\"color: $primaryTextHex;\">${item.element.settings.text}</p></body></html>"
        }
        // The content is loaded with a null base URL as UTF-8 HTML.
        holder.itemView.findViewById<WebView>(R.id.labelTextView).loadDataWithBaseURL(null, formatted, "text/html", "UTF-8", null)
    }
}
