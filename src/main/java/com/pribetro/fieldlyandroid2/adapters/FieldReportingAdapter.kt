/*
 * Builds the report list adapter and picks a view holder by layout id: a loading row, a group
 * header with name and icon, or a report row. Report rows get a label with a bold part that
 * depends on the grouping, the amount, type and edit-mode icons and an optional media preview.
 * Tapping a row passes the report id to the given callback, and any other layout id throws.
 */
package com.pribetro.fieldlyandroid2.adapters

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.StyleSpan
import com.pribetro.core.extensions.hide
import com.pribetro.core.extensions.setImageUrl
import com.pribetro.core.extensions.show
import com.pribetro.core.extensions.takeIfNotEmpty
import com.pribetro.core.ui.LoadingAdapterItem
import com.pribetro.fieldlyandroid2.R
import kotlinx.android.synthetic.main.item_reporting_header.view.*
import kotlinx.android.synthetic.main.item_reporting_report.view.*
import pl.lanlera.android.simplerecyclerviewadapter.viewHolder
import pl.lanlera.android.simplerecyclerviewadapter.adapter

fun fieldReportingAdapter(onClickListener: (reportId: Int) -> Unit) = adapter { layoutId, view ->
    when (layoutId) {
        // The loading row binds nothing and shows its layout as is.
        R.layout.item_loading -> viewHolder<LoadingAdapterItem>(view) { item ->
        }
        R.layout.item_reporting_header -> viewHolder<FieldReportingAdapterItem.Group>(view) { item ->

            containerView.titleTextView.text = item.name
            containerView.iconTextView.text = item.icon
        }
        R.layout.item_reporting_report -> viewHolder<FieldReportingAdapterItem.Item>(view) { item ->

            with(containerView.nameTextView) {
                val ss = SpannableStringBuilder()
                // The label leaves out the grouping key: grouped by user shows only the date, by
                // type shows the date and user, and any other grouping shows only the user name.
                when (item.groupBy) {
                    "user" -> {
                        // Date
                        var boldSpan = StyleSpan(Typeface.BOLD)
                        // ss.length is read after the append, so the span covers only the text
                        // just added; for a 10-character date on an empty builder it runs from 0
                        // to 10.
                        ss.append(item.date).setSpan(boldSpan, ss.length - item.date.length, ss.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    "type" -> {
                        // Date - User name
                        var boldSpan = StyleSpan(Typeface.BOLD)
                        ss.append(item.date).setSpan(boldSpan, ss.length - item.date.length, ss.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                        // This text goes after the exclusive end of the bold span, so the
                        // separator and name stay regular weight.
                        ss.append(" - ${item.userFullName}")
                    }
                    else -> {
                        // User name
                        var boldSpan = StyleSpan(Typeface.BOLD)
                        ss.append(item.userFullName).setSpan(boldSpan, ss.length - item.userFullName.length, ss.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                }
                text = SpannedString(ss)
            }

            containerView.descriptionTextView.text = item.amountFormatted

            containerView.typeIconTextView.text = item.typeIcon
            containerView.editModeIconTextView.text = item.editModeIcon

            // Images
            if ((item.isFieldReport || item.isExpenseReport) && item.mediaFileUrl != null) {
                // Media shows only for field or expense reports that have a file URL, and a PDF
                // gets an icon instead of a thumbnail.
                containerView.imagesContainer.show()
                if (item.hasPdfMediaFile) {
                    containerView.pdfIcon.show()
                } else {
                    containerView.pdfIcon.hide()
                    // Uses the thumbnail URL unless it is null or takeIfNotEmpty yields null, in
                    // which case it falls back to the full file URL.
                    containerView.photoPreviewImageView.setImageUrl(
                        item.mediaFileThumbUrl?.takeIfNotEmpty() ?: item.mediaFileUrl
                    )
                }
                containerView.imagesCounterTextView.text = item.mediaFilesCount.toString()
            } else {
                // Hidden on purpose because rows are reused and could still show the previous
                // item's media.
                containerView.imagesContainer.hide()
            }

            // The listener is replaced on every bind, so the callback gets the id of the item
            // bound now.
            itemView.setOnClickListener {
                onClickListener.invoke(item.id)
            }
        }
        else -> throw IllegalStateException()
    }
}
