/*
 * Creates a RecyclerView adapter that binds loading placeholder rows and work-order rows, choosing
 * the binder from the layout id. Work-order rows are coloured by the item's state through
 * Utils.ColorForStatus and filled with labels, formatted start and end dates, and indicator
 * visibility. Each bind attaches a click handler that passes the bound item to the callback given
 * to workItemsAdapter. The two date formatters are created each time the factory lambda runs and
 * are shared by the binders it returns.
 */
package com.pribetro.fieldlyandroid2.adapters

import android.view.View
import com.pribetro.core.extensions.toggleVisibility
import com.pribetro.core.ui.LoadingAdapterItem
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.helpers.Utils
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.android.synthetic.main.item_work_orders.*
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapterItem
import pl.lanlera.android.simplerecyclerviewadapter.adapter
import pl.lanlera.android.simplerecyclerviewadapter.viewHolder

fun workItemsAdapter(onItemClickListener: (WorkItemsAdapterItem) -> Unit) = adapter { layoutId: Int, view: View ->
    val dataFormatter = SimpleDateFormat("dd MMM", Locale.getDefault())
    // A 24-hour clock, so 2:30 PM prints as "14:30".
    val timeFormatter = SimpleDateFormat("HH:mm", Locale.getDefault())

    when (layoutId) {
        // Loading rows bind no data; the cast only checks that the item matches this layout, and
        // any other type throws IllegalStateException.
        R.layout.item_loading -> viewHolder(view) { item: SimpleAdapterItem<*> ->
            item as? LoadingAdapterItem ?: throw IllegalStateException()
        }
        R.layout.item_work_orders -> viewHolder(view) { item: SimpleAdapterItem<*> ->
            val workItem = item as? WorkItemsAdapterItem ?: throw IllegalStateException()
            // The light shade of the state colour fills the top and info sections, and the dark
            // shade fills the bottom section.
            val backgroundColor = Utils.ColorForStatus.getBackgroundColor(containerView.context, "light", workItem.state)
            val backgroundDarkColor = Utils.ColorForStatus.getBackgroundColor(containerView.context, "dark", workItem.state)
            val foregroundColor = Utils.ColorForStatus.getForegroundColor(containerView.context, workItem.state)

            topInfoContainerLayout.setBackgroundColor(backgroundColor)
            infoContainerLayout.setBackgroundColor(backgroundColor)
            bottomContainerLayout.setBackgroundColor(backgroundDarkColor)
            // Every text view gets the same state-based foreground colour.
            typeAndStateTextView.setTextColor(foregroundColor)
            serialNumberTextView.setTextColor(foregroundColor)
            titleTextView.setTextColor(foregroundColor)
            startHeaderTextView.setTextColor(foregroundColor)
            endHeaderTextView.setTextColor(foregroundColor)
            clientNameTextView.setTextColor(foregroundColor)
            startDateTextView.setTextColor(foregroundColor)
            startTimeTextView.setTextColor(foregroundColor)
            endDateTextView.setTextColor(foregroundColor)
            endTimeTextView.setTextColor(foregroundColor)
            addressTextView.setTextColor(foregroundColor)
            ledgerIndicatorTextView.setTextColor(foregroundColor)
            locationIndicatorTextView.setTextColor(foregroundColor)
            handTextView.setTextColor(foregroundColor)

            typeAndStateTextView.text = "${workItem.typeLabel(containerView.context)} | ${workItem.stateLabel(containerView.context)}"
            titleTextView.text = workItem.title ?: "-"
            clientNameTextView.text = workItem.clientTitle ?: ""
            // A null start or end date shows "--" for the date and "--:--" for the time.
            startDateTextView.text = workItem.startDate?.let { dataFormatter.format(it) } ?: "--"
            startTimeTextView.text = workItem.startDate?.let { timeFormatter.format(it) } ?: "--:--"
            endDateTextView.text = workItem.endDate?.let { dataFormatter.format(it) } ?: "--"
            endTimeTextView.text = workItem.endDate?.let { timeFormatter.format(it) } ?: "--:--"
            addressTextView.text = workItem.fullAddress ?: "-"
            // A serial "A1" with object number "B2" gives "A1 | B2"; a null or empty object number
            // gives just "A1".
            serialNumberTextView.text = buildString {
                append(workItem.serialNumber)
                if (!workItem.objectNumber.isNullOrEmpty()) {
                    append(" | ")
                    append(workItem.objectNumber)
                }
            }
            // The ledger indicator depends on whether ledgerId is set, and the hand indicator on
            // isReassignable.
            ledgerIndicatorTextView.toggleVisibility(workItem.ledgerId != null)
            handTextView.toggleVisibility(workItem.isReassignable)

            // The listener is set again on every bind, so a recycled holder reports the item it
            // currently shows.
            itemView.setOnClickListener { onItemClickListener(workItem) }
        }
        else -> throw IllegalStateException()
    }
}
