/*
 * Holds one row of the work-items list, flattening a WorkItem's nested client and location into
 * plain nullable fields. The companion's fromWorkItem is the mapping from the data model. The two
 * label functions turn raw type and state codes into localized upper-case text when a Context is
 * at hand. Every instance reports the same layout resource, and the inherited id carries the work
 * item's id.
 */
package com.pribetro.fieldlyandroid2.adapters

import android.content.Context
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.data.workitem.model.WorkItem
import java.util.Date
import java.util.Locale
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapterItem

/**
 * As a data class, two items are equal only when all fourteen constructor fields match, so a
 * change in any one of them makes the items differ.
 */
data class WorkItemsAdapterItem(
        override val id: Int,
        val type: String,
        val state: String,
        val title: String?,
        val description: String?,
        val clientTitle: String?,
        val clientSerialNumber: String?,
        val startDate: Date?,
        val endDate: Date?,
        val fullAddress: String?,
        val serialNumber: String,
        val objectNumber: String?,
        val ledgerId: Int?,
        val isReassignable: Boolean
) : SimpleAdapterItem<Int> {
    /**
     * Fixed for every instance, so all rows share one layout.
     */
    override val layoutResId = R.layout.item_work_orders

    /**
     * Only the exact, case-sensitive value "Project" selects the project label. Any other type,
     * including "project", falls back to the work-order name.
     */
    fun typeLabel(context: Context): String =
            if (type == "Project") {
                context.getString(R.string.wi_type_project_name)
            } else {
                context.getString(R.string.wi_type_work_order_name)
            }.toUpperCase(Locale.getDefault())

    /**
     * The match is case-sensitive. Unlisted values such as "draft", or "Paused" with a capital P,
     * are shown as pending. The upper-casing follows the device locale, so its output can differ
     * between locales.
     */
    fun stateLabel(context: Context): String =
            when (state) {
                "activated" ->
                        context.getString(R.string.workorder_status_activated)
                "paused" -> context.getString(R.string.workorder_status_paused)
                "completed" ->
                        context.getString(R.string.workorder_status_completed)
                "closed" -> context.getString(R.string.workorder_status_closed)
                else -> context.getString(R.string.workorder_status_pending)
            }.toUpperCase(Locale.getDefault())

    companion object {
        // The safe calls leave clientTitle, clientSerialNumber and fullAddress null when the
        // client or location is missing. The other fields are taken directly from the work item.
        fun fromWorkItem(workItem: WorkItem) =
                WorkItemsAdapterItem(
                        id = workItem.id,
                        type = workItem.type,
                        state = workItem.state,
                        title = workItem.title,
                        description = workItem.description,
                        clientTitle = workItem.client?.title,
                        clientSerialNumber = workItem.client?.serialNumber,
                        startDate = workItem.starts_at,
                        endDate = workItem.endsAt,
                        fullAddress = workItem.location?.getAddressFull(),
                        serialNumber = workItem.serial_number,
                        objectNumber = workItem.objectNumber,
                        ledgerId = workItem.ledgerId,
                        isReassignable = workItem.reassignable
                )
    }
}
