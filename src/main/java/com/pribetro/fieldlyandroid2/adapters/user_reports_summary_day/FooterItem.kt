/*
 * Footer row that closes one day's group of reports: FooterItem holds the date and the report
 * count, and footerItemView writes that count into the title view through a formatted string
 * resource.
 */
package com.pribetro.fieldlyandroid2.adapters.user_reports_summary_day

import android.view.View
import android.widget.TextView
import com.pribetro.fieldlyandroid2.R
import java.util.Date
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapterItem
import pl.lanlera.android.simplerecyclerviewadapter.ViewHolder

data class FooterItem(
        val date: Date,
        val reportsCount: Int
) : SimpleAdapterItem<Long> {
    /**
     * The id is the date in epoch milliseconds, so items for the same instant share an id.
     */
    override val id = date.time
    override val layoutResId = R.layout.item_footer
}

fun footerItemView(view: View): ViewHolder = ViewHolder(view) { holder, item ->
    val footerItem = item as? FooterItem ?: throw IllegalStateException()
    holder.containerView.findViewById<TextView>(R.id.titleTextView).apply {
        text = holder.containerView.context.getString(R.string.reports_group_on_date_footer,
                footerItem.reportsCount)
    }
}
