/*
 * Header row summing up one day's reports of a single type. HeaderItem holds the day's totals and
 * formats the amount by report type. headerItemViewHolder writes the date into the title and shows
 * the amount for all types except expenses. For time reports it also fills a progress bar against
 * the work-day length, and it hides that bar for every other type.
 */
package com.pribetro.fieldlyandroid2.adapters.user_reports_summary_day

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.pribetro.core.extensions.getDrawableCompat
import com.pribetro.core.extensions.makeInvisible
import com.pribetro.core.extensions.show
import com.pribetro.fieldlyandroid2.PribetroApplication
import com.pribetro.fieldlyandroid2.R
import java.text.SimpleDateFormat
import java.util.Date
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapterItem
import pl.lanlera.android.simplerecyclerviewadapter.ViewHolder

data class HeaderItem(
        val date: Date,
        val reportType: String,
        val reportsCount: Int,
        val totalAmount: Int,
        val workDayLengthInSeconds: Int,
        val dateFormat: SimpleDateFormat
) : SimpleAdapterItem<Long> {
    override val id = date.time
    override val layoutResId = R.layout.item_header_day_user_reports_summary

    /**
     * What totalAmount means depends on reportType: expense ignores it and shows reportsCount,
     * travel reads it as metres and time reads it as seconds. Any other type gives an empty
     * string.
     */
    val totalAmountFormatted: String
        get() {
            return when (reportType) {
                "expense" -> {
                    val addHoursFormat = PribetroApplication.getContext().resources.getString(R.string.reports_format)
                    String.format(addHoursFormat, reportsCount)
                }
                "travel" -> "${totalAmount / 1000} km"
                "time" -> {
                    // Seconds become whole hours plus leftover minutes, and spare seconds are
                    // dropped: 5430 s gives 90 min, which is 1 h 30 min.
                    val minutes: Int = totalAmount / 60
                    val hours = minutes / 60
                    val remainingMinutes = minutes % 60
                    val addHoursFormat = PribetroApplication.getContext().resources.getString(R.string.hours_minutes_format)
                    String.format(addHoursFormat, hours, remainingMinutes)
                }
                else -> {
                    ""
                }
            }
        }
}

fun headerItemViewHolder(view: View): ViewHolder = ViewHolder(view) { holder, item ->
    val headerItem = item as? HeaderItem ?: throw IllegalStateException()

    val titleTextView = holder.containerView.findViewById<TextView>(R.id.titleTextView)
    // The item carries its own format, so the caller chooses the pattern and locale.
    val textDateFormat = headerItem.dateFormat
    titleTextView.text = textDateFormat.format(headerItem.date)

    // Both branches set visibility explicitly, so a recycled view never keeps the amount state
    // from an earlier row.
    when (headerItem.reportType) {
        "expense" -> holder.containerView.findViewById<TextView>(R.id.amountTextView).makeInvisible()
        else -> holder.containerView.findViewById<TextView>(R.id.amountTextView).apply {
            text = headerItem.totalAmountFormatted
            show()
        }
    }

    when (headerItem.reportType) {
        "time" -> {
            val workDayLengthInSeconds = headerItem.workDayLengthInSeconds
            holder.containerView.findViewById<ProgressBar>(R.id.progressBar).apply {
                // Max is set before progress, so the new progress is checked against this day's
                // length and not the previous bound.
                max = workDayLengthInSeconds
                progress = headerItem.totalAmount
                show()
                // Blue means under the work day, red means over it and green means an exact match.
                // For example, 30000 s against 28800 s picks red.
                progressDrawable = holder.containerView.context.getDrawableCompat(if (headerItem.totalAmount < workDayLengthInSeconds) {
                    R.drawable.progress_blue
                } else if (headerItem.totalAmount > workDayLengthInSeconds) {
                    R.drawable.progress_red
                } else {
                    R.drawable.progress_green
                })
            }
            holder.itemView.findViewById<ProgressBar>(R.id.progressBar).indeterminateDrawable
        }
        else -> holder.containerView.findViewById<ProgressBar>(R.id.progressBar).makeInvisible()
    }
}
